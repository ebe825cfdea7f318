/*
 * Turns encrypted response text or bytes back into plain form and reports a name.
 */
package com.pingan.jkframe.api;

public interface ResponseDecrypter {

	public String decrypt(String encrypted);

	public byte[] decrypt(byte[] encrypted);

	public String getName();
}
