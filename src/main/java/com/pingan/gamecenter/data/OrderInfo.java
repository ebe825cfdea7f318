/*
 * A serializable payment order with public mutable fields. Two constructors fill the app key,
 * order id, count and question id, with an optional answer id.
 */
package com.pingan.gamecenter.data;

import java.io.Serializable;

/**
 * 支付订单信息。
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String appKey;

	public String itemName;

	public String orderId;

	public long count;

	public String questionId;

	public String answerId;

	/**
	 * itemName is not set by either constructor, so it stays null until it is assigned directly.
	 */
	public OrderInfo(String appKey, String orderId, long count, String questionId) {
		this.appKey = appKey;
		this.orderId = orderId;
		this.count = count;
		this.questionId = questionId;
	}

	/**
	 * Calls the four-argument constructor first, then adds answerId. With the other constructor
	 * answerId stays null.
	 */
	public OrderInfo(String appKey, String orderId, long count, String questionId, String answerId) {
		this(appKey, orderId, count, questionId);
		this.answerId = answerId;
	}
}
