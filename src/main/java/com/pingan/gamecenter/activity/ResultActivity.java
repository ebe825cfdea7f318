/*
 * Shows a payment result screen built from a title, a result line, content text and a success
 * flag. The static startActivity packs these into a ResultInfo and puts it in the intent as a
 * Serializable extra. onInternalInit reads it back to build the ResultView and the title.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.view.ResultView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;

import java.io.Serializable;

/**
 * 支付结果界面
 */
public class ResultActivity extends BaseGameActivity {
	/**
	 * The extra key is prefixed with the class name, so it cannot collide with other extras in the
	 * same intent.
	 */
	private static final String resultInfoExtra = ResultActivity.class
			.getName() + ".OBJ_RESULT_INFO";

	/**
	 * 启动
	 */
	public static void startActivity(Activity activity, String titleName,
			String result, String content, boolean isSuccess) {
		ResultInfo resultInfo = new ResultInfo(titleName, result, content,
				isSuccess);
		Intent intent = new Intent(activity, ResultActivity.class);
		intent.putExtra(resultInfoExtra, resultInfo);
		// Started without a request code, so this screen returns no result to the caller.
		activity.startActivity(intent);
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		// Relies on the extra written by startActivity; the same ResultInfo supplies both the view
		// and the title text.
		ResultInfo resultInfo = (ResultInfo) getIntent()
				.getSerializableExtra(resultInfoExtra);
		setContentView(new ResultView(this, resultInfo));
		TitleBackButton titleBackButton = new TitleBackButton(this,
				resultInfo.titleName);
		setTitleBarViews(null, titleBackButton);
	}

	/**
	 * An immutable value holder whose final public fields are set once in the constructor.
	 * Implementing Serializable lets it travel as an intent extra; the fixed serialVersionUID
	 * keeps the writer and reader of the extra compatible.
	 */
	public static class ResultInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public final boolean isSuccess;
		public final String content;
		public final String result;
		public final String titleName;

		public ResultInfo(String titleName, String result, String content,
				boolean isSuccess) {
			super();
			this.isSuccess = isSuccess;
			this.content = content;
			this.result = result;
			this.titleName = titleName;
		}
	}
}
