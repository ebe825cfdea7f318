/*
 * Lets a type hold response cookies as one string, read and written.
 */
package com.pingan.jkframe.api;

public interface WithResponseCookies {

	public String getResponseCookies();

	public void setResponseCookies(String cookies);
}
