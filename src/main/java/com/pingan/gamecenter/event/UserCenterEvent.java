/*
 * Empty event class whose meaning comes only from its type.
 */
package com.pingan.gamecenter.event;

public class UserCenterEvent {
}
