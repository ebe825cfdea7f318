/*
 * Provides the values AliPayConfig asks for. Each getter returns a fixed string, so changing a
 * value means changing this class.
 */
package com.pingan.gamecenter;

import com.pingan.jkframe.alipay.AliPayConfig;

/**
 * 支付宝正式环境配置（"prod"）。商户号、密钥和回调地址须换成签约后支付宝发放的值。
 */
public class GameAliPayConfig implements AliPayConfig {

	@Override
	public String getPartner() {
		return "YOUR_PARTNER_ID";
	}

	@Override
	public String getSeller() {
		return "YOUR_SELLER_ID";
	}

	@Override
	public String getPrivateKey() {
		return "YOUR_RSA_PRIVATE_KEY";
	}

	@Override
	public String getAliPayPublicKey() {
		return "YOUR_ALIPAY_PUBLIC_KEY";
	}

	@Override
	public String getNotifyUrl() {
		return "YOUR_NOTIFY_URL";
	}
}
