/*
 * A LinearLayout that inflates footbar_item as its only child and offers setters for the icon and
 * the label inside it. Each constructor stores the context and calls initView, so both child views
 * are found before any setter runs. The icon is loaded from a URL through VolleyLoadImage with the
 * stored context. The click listener covers the whole item.
 */
package com.pingan.game.deepseaglory.footbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.volley.VolleyLoadImage;

public class FootbarItem extends LinearLayout{

	private Context context;
	private ImageView icon;
	private TextView text;
	
	public FootbarItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FootbarItem(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public FootbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	/**
	 * The four-argument LinearLayout constructor exists only from API level 21, so this
	 * constructor must not be called on older devices.
	 */
	@TargetApi(21)
	public FootbarItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView();
	}

	private void initView() {
		
		// Inflating with a null root drops the layout's own root parameters. That is why
		// full-width, wrap-height, centered parameters are set next.
		View view = View.inflate(context, R.layout.footbar_item, null);
		android.widget.LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewLp.gravity = Gravity.CENTER;
		view.setLayoutParams(viewLp);
		addView(view);
		
		icon = (ImageView) findViewById(R.id.footbar_img);
		text = (TextView) findViewById(R.id.footbar_text);
		
	}
	
	public void setFootbarItemText(CharSequence _text) {
		text.setText(_text);
	}

	public void setFootbarItemTextColor(int color) {
		text.setTextColor(color);
	}
	
	public void setFootbarItemImage(String url) {
		VolleyLoadImage.setIconImage(context, this.icon, url);
	}

	public void setFootbarItemClickListener(OnClickListener l) {
		setOnClickListener(l);
	}
	
}
