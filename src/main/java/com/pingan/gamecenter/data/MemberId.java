/*
 * A serializable member id. All the storage comes from BaseId through the constructor.
 */
package com.pingan.gamecenter.data;

import com.pingan.jkframe.data.BaseId;

/**
 * 万里通会员id。
 */
public class MemberId extends BaseId {

	private static final long serialVersionUID = 1L;

	public MemberId(String id) {
		super(id);
	}
}
