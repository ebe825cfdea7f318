/*
 * Exchange request sending token, appkey, serverId, gameOrderId and amount, with the reply parsed
 * as GameExchangeResponse. The constructor does not set gameOrderId; it stays null unless
 * setGameOrderId is called before the request is sent.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiField;
import com.pingan.jkframe.request.Response;

public class GameExchangeRequest extends BaseGameCenterRequest {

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

	public GameExchangeRequest(String token, String appkey, String serverId,
			long payAmount) {
		super();
		this.token = token;
		this.appkey = appkey;
		this.serverId = serverId;
		// The long pay amount is widened to double, e.g. 100 becomes 100.0.
		amount = payAmount;
	}

	public double getAmount() {
		return amount;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameExchangeResponse.class;
	}

	public String getServerId() {
		return serverId;
	}

	public String getToken() {
		return token;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}
}
