/*
 * Wraps raw response bytes and returns the same array it was given, not a copy; the protected
 * no-argument constructor leaves it null.
 */
package com.pingan.jkframe.request;

/**
 * 二进制响应：响应体的原始字节。
 */
public class BytesResponse implements Response {

	private static final long serialVersionUID = 1L;

	private byte[] bytes;

	protected BytesResponse() {
	}

	public BytesResponse(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
