/*
 * Receives callbacks from the WeChat SDK. onCreate passes the launching intent to the shared API
 * from WXInfo, and that API calls back into onReq or onResp. The activity finishes right away so
 * no screen stays open. Only a successful authorization reaches the rest of the app, as a
 * WXLoginEvent on the event bus.
 */
package com.pingan.deepseaglory.yyh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pingan.game.deepseaglory.event.WXLoginEvent;
import com.pingan.gamecenter.bean.WXInfo;
import com.pingan.gamecenter.util.EventBusUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调界面：微信把授权结果交给应用包名下的wxapi.WXEntryActivity。授权成功时把code和state交给主界面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXInfo.getInstance().getApi().handleIntent(getIntent(), this);
		// The activity is finished straight after the intent is handed over, so it never stays in
		// the back stack.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any other response type, and any non-OK error code, such as a user cancel, is dropped
		// without notice.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SendAuth.Resp auth = (SendAuth.Resp) resp;
			EventBusUtil.post(new WXLoginEvent(auth.code, auth.state));
		}
	}
}
