/*
 * Read-only view of pay-info data: six getters each return one field of the nested body as stored.
 * These are three double amounts, a long points balance, a coupon list and a comment string.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.data.Coupon;

import java.io.Serializable;
import java.util.List;

public class GamePayInfoResponse extends BaseGameCenterResponse<GamePayInfoResponse.ResponseBody> {

	private static final long serialVersionUID = 1L;

	public double getPointAmount() {
		return getBody().pointAmount;
	}

	public double getTdAmount() {
		return getBody().tdAmount;
	}

	public double getAvailAmount() {
		return getBody().availAmount;
	}

	public List<Coupon> getCouponList() {
		return getBody().couponList;
	}

	public String getTdAmountComment() {
		return getBody().tdAmountComment;
	}

	public long getPointsLeft() {
		return getBody().pointsLeft;
	}

	/**
	 * Fields are set only by reflection-based parsing; absent numbers read 0, and an absent list
	 * or comment reads null.
	 */
	static class ResponseBody implements Serializable {

		private static final long serialVersionUID = 1L;

		private double pointAmount;

		private double tdAmount;

		private double availAmount;

		private List<Coupon> couponList;

		private String tdAmountComment;

		private long pointsLeft;
	}
}
