package com.pingan.gamecenter.request;

import java.io.Serializable;

/**
 * head of a game-center response: rspCode "0000" on success, else the error code and its text.
 */
class GameResponseHead implements Serializable {

	private static final long serialVersionUID = 1L;

	String rspCode;

	String rspDescription;
}
