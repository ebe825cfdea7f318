/*
 * Integer codes for payment channels; the value 5 is not assigned, and the private constructor
 * blocks instantiation.
 */
package com.pingan.gamecenter.request;

public class PayChannel {
	public final static int WAN_LI_TONG = 1;
	public final static int PING_TAI_BI = 2;
	public final static int ZHI_FU_BAO = 3;
	public final static int WANG_YIN = 4;
	public final static int JIANG_JIN = 6;
	public final static int YOU_XI_BI = 7;

	private PayChannel() {
	}
}
