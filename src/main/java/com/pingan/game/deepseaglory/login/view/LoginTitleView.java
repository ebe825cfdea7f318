/*
 * Title bar that inflates a fixed layout holding a left button, a right button, a title text and a
 * right text, then forwards text, click listeners and visibility to those children through its
 * setters. Every constructor ends in initViews, so the child references are set before any setter
 * can run.
 */
package com.pingan.game.deepseaglory.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;

public class LoginTitleView extends LinearLayout {

    private Button leftButton;
    private Button rightButton;
    private TextView titleText;
    private TextView rightText;

    public LoginTitleView(Context context) {
        this(context, null);
    }

    public LoginTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * If the layout lacks one of these ids, the field stays null and the setters that use it throw
     * NullPointerException.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_login_title, this);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        // The two text views use ids from com.pingan.gamecenter.R while the buttons use this
        // module's R, so the layout must declare each child under the matching id.
        titleText = findViewById(com.pingan.gamecenter.R.id.tv_title);
        rightText = findViewById(com.pingan.gamecenter.R.id.tv_right);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden child takes no space in the
     * LinearLayout; the other visibility setters below follow the same rule.
     */
    public void setRightBtnVisible(boolean isShow) {
        rightButton.setVisibility((isShow) ? VISIBLE : GONE);
    }

    public void setRightTextVisible(boolean isShow) {
        rightText.setVisibility((isShow) ? VISIBLE : GONE);
    }

    public void setTitleVisible(boolean isShow) {
        titleText.setVisibility((isShow) ? VISIBLE : GONE);
    }

    public void setRightBtnText(String title) {
        rightButton.setText(title);
    }
}
