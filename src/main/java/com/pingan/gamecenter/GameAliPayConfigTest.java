package com.pingan.gamecenter;

import com.pingan.jkframe.alipay.AliPayConfig;

/**
 * 支付宝测试环境配置（"prod" 以外的类型）。私钥是本项目自己生成的测试密钥（RSA 1024 位，PKCS8），
 * 只用于在本机签出订单串；商户号、支付宝公钥和回调地址是占位值。
 */
public class GameAliPayConfigTest implements AliPayConfig {

	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOFP9YJ6Wkeqteq3RL4zzI7Z576OhQgBBkJqTfvBbk5aaPLLhUqgqYC9UpvRBoeKaKivHEnGly5z20sF/lPoD54ug52+LHDJqHducLDF1hBk9dw3f1o+K70dJC6uE3mkXloZJNhoo5qdEf9UymMUmR8N0c6msqNXcqKm9FlgYTlZAgMBAAECgYBwrbNDQHs70hTOQD8hu/f2DOXHt7Cx8wk1V8KOQAsxJifMHJoZW0XJu2S/xgY07LQwf/puruFWetxVpbauMaT070fECK336mFqNvrv177G/WDAyRsYO2gAaEvRMBPUN1KYnZgrONSMUT+IyQCOBwJO+NRq1U9iv+oSVAQpauU2sQJBAPgd7Z5Yc74R00+yBS/aZekUZ9zOoFCcgy7nxI/ydrr7jhAMNO9jmCiMG5njCUuAho4t8m3/NzKqgzFPzii7Ih0CQQDoeIx24zkFnE6eoV+KxwnkWkFrwghORXhWOkdEPuSwvEVEFdf+YTBYa7kYKZIa43NxY9xlPIyGaSQrNaJqRA9tAkAbpBHlswrp4Mh+t2FWjGkQB0Lu2WIIuPbwUceXFbbea8nOxd1b0eeQlNM6WI2fiKj0y++XC3iVv2MwKijYZsiNAkEA4Qk46CljXJQH4zVRuJSedcgNBlQpGCPVrprxvBWp6ZAG+TawBRZt51o4LjSns5G0gfJqOjHX0pFbKtzboUTLLQJBAOl50RenjJMUgGLCaESpv05QtP98WOYCWao8Pm23l33Yvmg0UszGLP6rK0/7oWaaYnhPMx+w3W1oGU2R//3+lMc=";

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
		return PRIVATE_KEY;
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
