package com.pingan.jkframe.alipay;

/**
 * Account, key and callback values, each a String; this interface enforces no format.
 */
public interface AliPayConfig {

	/**
	 * @return the provider's id
	 */
	String getPartner();

	/**
	 * @return seller's id.
	 */
	String getSeller();

	/**
	 * @return provider's private key.
	 */
	String getPrivateKey();

	/**
	 * @return alipay rsa public key.
	 */
	String getAliPayPublicKey();

	/**
	 * @return url for alipay callback.
	 */
	String getNotifyUrl();
}
