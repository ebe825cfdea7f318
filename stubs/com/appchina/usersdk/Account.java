// Stand-in for the channel (YYH / AppChina) user SDK's account: only the fields the app reads.
package com.appchina.usersdk;

/**
 * 渠道账号
 */
public class Account {
	public int userId;
	public String userName;
	public String nickName;
	public String avatarUrl;
	public String phone;
	public String password;
	public String accountType;
	public String idcard;
	public int age;
	public int accountProperty;
	public String ticket;
	public String loginWay;
	public String openName;
	public String state;
	public boolean actived;
	public String name;
}
