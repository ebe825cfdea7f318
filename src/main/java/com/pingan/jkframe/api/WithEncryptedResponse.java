/*
 * Lets a type report the name of its response decrypter.
 */
package com.pingan.jkframe.api;

public interface WithEncryptedResponse {

	public String getResponseDecrypterName();
}
