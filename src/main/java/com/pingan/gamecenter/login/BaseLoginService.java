/*
 * Keeps the logged-in user for a login service by caching what the WANLITONG_USER
 * shared-preferences entry holds and clearing or replacing both together. Both requestForLogin
 * forms are final, so every login goes through the same null checks before the subclass's
 * requestLogin runs.
 */
package com.pingan.gamecenter.login;

import com.google.common.base.Preconditions;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.jkframe.request.RequestProgressConfig;

public abstract class BaseLoginService implements LoginService {

	private WanLiTongUser user;

	@Override
	public WanLiTongUser getUser() {
		// Only an empty cache triggers a read, so once a user is cached the store is not consulted
		// again until removeUser or saveUser changes it.
		if (user == null) {
			user = SharedPreferencesManager.INSTANCE.getObject(SharedPreferencesManager.SharedPreferencesObject.WANLITONG_USER, WanLiTongUser.class);
		}
		return user;
	}

	@Override
	public boolean isLogin() {
		return getUser() != null;
	}

	@Override
	public void removeUser() {
		// Going through getUser means a user held only in the store, not yet cached, is still
		// found and cleared.
		if (getUser() != null) {
			user = null;
			SharedPreferencesManager.INSTANCE.clear(SharedPreferencesManager.SharedPreferencesObject.WANLITONG_USER);
		}
	}

	@Override
	public final void requestForLogin(String username, String password, String validateCode, LoginCallback callback ) {
		this.requestForLogin(username, password,validateCode,callback,null);
	}
	
	@Override
	public final void requestForLogin(String username, String password, String validateCode, LoginCallback callback,RequestProgressConfig progressConfig ) {
		Preconditions.checkNotNull(username);
		Preconditions.checkNotNull(password);
		Preconditions.checkNotNull(validateCode);
		
		requestLogin(username, password,validateCode,callback,progressConfig);
	}

	protected abstract void requestLogin(String username, String password, String validateCode, LoginCallback callback,final RequestProgressConfig progressConfig );

	@Override
	public void saveUser(LoginUser loginUser) {
		boolean saveResult = SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesManager.SharedPreferencesObject.WANLITONG_USER, loginUser);
		// The cache changes only after a successful write, and loginUser must be a WanLiTongUser
		// for the cast to succeed.
		if (saveResult) {
			this.user = (WanLiTongUser) loginUser;
		}
	}
}
