package com.pingan.gamecenter.request;

/**
 * A request that ApiRequestThread signs before sending: the signature of its fields and sign key,
 * hashed as its type says.
 */
public interface WithSignature {

	public static enum Type {
		MD5, SHA1;
	}

	public String getSignKey();

	public Type getType();

	public void setSignature(String signature);
}
