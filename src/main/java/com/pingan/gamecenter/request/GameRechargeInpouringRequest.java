/*
 * Recharge request sending a token and a long amount, with the reply parsed as
 * GameRechargeInpouringResponse.
 */
package com.pingan.gamecenter.request;

import com.google.common.base.Objects;
import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameRechargeInpouringRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;
	
	@ApiField
	private String token;
	
	@ApiField
	private long amount;
	
	/**
	 * Package-private no-argument constructor leaves token null and amount 0.
	 */
	GameRechargeInpouringRequest(){}
	
	public GameRechargeInpouringRequest(String token,long amount){
		this.token=token;
		this.amount=amount;
	}

	public long getAmount() {
		return amount;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameRechargeInpouringResponse.class;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Includes the token value as well as the amount.
	 */
	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("token", token).add("amount", amount).toString();
	}
}
