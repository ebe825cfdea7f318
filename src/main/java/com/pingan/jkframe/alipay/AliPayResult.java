/*
 * Parses the raw Alipay payment string into a status code, a memo and a success flag, all fixed at
 * construction. Only status 9000 counts as success, and even then checkSign must accept the result
 * section. A failed check turns the outcome into a failure with its own memo.
 */
package com.pingan.jkframe.alipay;

import com.pingan.jkframe.util.StringUtil;

/**
 * 支付宝支付结果，解析PayTask.pay返回的 resultStatus={..};memo={..};result={..} 。
 * 状态码9000且result的签名经支付宝公钥验证通过时为支付成功。
 */
public class AliPayResult {

	private static final String STATUS_SUCCESS = "9000";

	private final String statusCode;
	private final String memo;
	private final boolean success;

	public AliPayResult(String raw, String aliPayPublicKey) {
		String status = getValue(raw, "resultStatus");
		String resultMemo = getValue(raw, "memo");
		boolean ok = STATUS_SUCCESS.equals(status);
		if (ok && !checkSign(getValue(raw, "result"), aliPayPublicKey)) {
			ok = false;
			resultMemo = "支付结果验签失败";
		}
		this.statusCode = status;
		this.memo = resultMemo;
		this.success = ok;
	}

	/**
	 * 取 key={value} 中的value，没有时返回null。
	 */
	private static String getValue(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		// A value ends at the next "};". The last section has no trailing ";", so the search falls
		// back to the final "}": result={abc} at the end yields abc.
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		// If the only "}" lies before the value, end is less than start and null is returned
		// instead of substring throwing.
		return end < start ? null : raw.substring(start, end);
	}

	/**
	 * result中 &amp;sign_type 之前的内容为签名原文，sign="..." 为签名。没有公钥时不验证。
	 */
	private static boolean checkSign(String result, String publicKey) {
		if (StringUtil.isNullOrEmpty(publicKey)) {
			return true;
		}
		if (result == null) {
			return false;
		}
		int signTypeIndex = result.indexOf("&sign_type=");
		// Searching for sign=" only after &sign_type= skips the sign_type parameter itself. When
		// &sign_type= is absent its index is -1, so this search starts at 0, but the check below
		// rejects it anyway.
		int signIndex = result.indexOf("sign=\"", signTypeIndex + 1);
		if (signTypeIndex < 0 || signIndex < 0) {
			return false;
		}
		int signStart = signIndex + "sign=\"".length();
		int signEnd = result.indexOf("\"", signStart);
		if (signEnd < 0) {
			return false;
		}
		return AliPayRsa.doCheck(result.substring(0, signTypeIndex), result.substring(signStart, signEnd), publicKey);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getMemo() {
		return memo;
	}
}
