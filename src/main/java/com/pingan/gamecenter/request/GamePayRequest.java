/*
 * Pay request whose constructor fills token, appkey, serverId, a double amount and a long money,
 * while setters add the order id, three flags, a coupon id and a question and answer pair. The
 * flags and coupon id go out under snake-case names such as balance_flag and coupon_id. Fields no
 * setter has touched stay 0 or null, so the setters have to be called before the request is sent.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

/**
 * 支付
 * 
 */
public class GamePayRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@ApiField
	private String token;

	@ApiField
	private String appkey;

	@ApiField
	private String serverId;

	@ApiField
	private String gameOrderId;

	@ApiField
	private double amount;

	@ApiField(paramName = "balance_flag")
	private int balanceFlag;

	@ApiField(paramName = "alipay_flag")
	private int alipayFlag;

	@ApiField(paramName = "point_flag")
	private int pointFlag;

	@ApiField(paramName = "coupon_id")
	private long couponId;

	@ApiField
	private String questionId;

	@ApiField
	private String answerId;

	@ApiField
	private long money;

	public GamePayRequest(String token, String appkey, String serverId,
			double amount, long money) {
		super();
		this.token = token;
		this.appkey = appkey;
		this.serverId = serverId;
		// amount is a double and money a long; each is sent as its own field.
		this.amount = amount;
		this.money = money;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GamePayResponse.class;
	}

	public void setAlipayFlag(int alipayFlag) {
		this.alipayFlag = alipayFlag;
	}

	public void setBalanceFlag(int balanceFlag) {
		this.balanceFlag = balanceFlag;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	/**
	 * Sets both ids in one call.
	 */
	public void setQuestionInfo(String questionId, String answerId) {
		this.questionId = questionId;
		this.answerId = answerId;
	}

	public void setPointFlag(int pointFlag) {
		this.pointFlag = pointFlag;
	}
}
