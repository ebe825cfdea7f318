/*
 * Shows the outcome of a submitted operation: an image chosen by resultInfo.isSuccess, the result
 * line, the content rendered as HTML, and a bottom button that closes the hosting activity. The
 * constructor stores resultInfo before calling init, which reads it, so that order must stay.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.activity.ResultActivity;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;

public class ResultView extends BaseActivityView
{
	private ResultActivity.ResultInfo resultInfo;

	public ResultView(Context context, ResultActivity.ResultInfo resultInfo)
	{
		super(context);

		this.resultInfo = resultInfo;
		init(context);
	}

	public void init(final Context context)
	{
		LinearLayout layout = createContentView();
		// The top padding of 30 is in raw pixels, unlike the dip-converted padding used below.
		layout.setPadding(0, 30, 0, 0);

		// 20 dp converted to pixels, used above and below the result line and beside the back
		// button.
		int padding = ViewUtil.dip2pixel(20);

		// 大图
		ImageView imageView = new ImageView(context);
		int imageResId = resultInfo.isSuccess ? ResourceIds.getId(context, DrawableId.success) : ResourceIds
				.getId(context, DrawableId.fail);
		imageView.setImageResource(imageResId);
		layout.addView(imageView);

		// 结果提示
		TextView resultTextView = GameCenterViewUtil
				.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
		resultTextView.setGravity(Gravity.CENTER);
		resultTextView.setPadding(0, padding, 0, padding);
		resultTextView.setText(resultInfo.result);
		layout.addView(resultTextView);

		// 提交表单信息
		TextView contentTextView = GameCenterViewUtil.createTextView(context);
		contentTextView.setGravity(Gravity.CENTER);
		// The content is parsed as HTML, so any markup in it becomes styled text.
		contentTextView.setText(Html.fromHtml(resultInfo.content));
		layout.addView(contentTextView);

		// 间隔
		View space = new View(context);
		LinearLayout.LayoutParams itemSpaceLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Zero height with weight 1 lets this spacer absorb the leftover height, pushing the back
		// button to the bottom of the screen.
		itemSpaceLayoutParams.weight = 1;
		layout.addView(space, itemSpaceLayoutParams);

		// 返回游戏
		LinearLayout backGameLayout = GameCenterViewUtil.createItemLayout(context,
				ResourceIds.getId(context, DrawableId.app_bg));
		backGameLayout.setPadding(padding, 0, padding, 0);
		Button backGameButton = GameCenterViewUtil.createOrangeButton(context);
		backGameLayout.addView(backGameButton);
		layout.addView(backGameLayout);
		backGameButton.setText(Resources.getString(StringId.back_game));
		backGameButton.setOnClickListener(new View.OnClickListener()
		{
			// Closes the screen. The context must be an Activity, or this cast throws
			// ClassCastException.
			public void onClick(View v)
			{
				((Activity) context).finish();
			}
		});

	}

}
