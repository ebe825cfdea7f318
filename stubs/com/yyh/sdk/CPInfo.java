// Stand-in for the channel (YYH) SDK's developer info: only the fields the app sets.
package com.yyh.sdk;

/**
 * 接入方（CP）信息
 */
public class CPInfo {
	public boolean needAccount;
	public int loginId;
	public String loginKey;
	public String appid;
	public String privateKey;
	public String publicKey;
	public int orientation;
}
