package com.pingan.game.deepseaglory.footbar;

import android.widget.LinearLayout;

public class FootbarViewParams {

	/**
	 * Gives the layout an equal weighted, centered share of its parent row.
	 */
	public static void setParams(LinearLayout linearLayout){
		
		// -2 is WRAP_CONTENT, so weight 1 splits the spare space equally; 17 is Gravity.CENTER.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.weight = 1.0f;
		params.gravity = 17;
		linearLayout.setLayoutParams(params);
	}
}
