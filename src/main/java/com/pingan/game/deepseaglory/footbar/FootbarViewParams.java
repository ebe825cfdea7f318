package com.pingan.game.deepseaglory.footbar;

import android.view.Gravity;
import android.widget.LinearLayout;

public class FootbarViewParams {

	/**
	 * Gives the layout an equal weighted, centered share of its parent row.
	 */
	public static void setParams(LinearLayout linearLayout){
		
		// Wrapping the content lets weight 1 split the spare space equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
	}
}
