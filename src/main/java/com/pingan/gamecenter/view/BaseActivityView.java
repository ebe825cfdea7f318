/*
 * Gives screens a vertical LinearLayout with the app background and a 10 dp side padding value,
 * and both constructors set these up before any subclass code runs. Subclasses call
 * createContentView to get a vertical layout inside a ScrollView, add their rows to it, and call
 * leftRightPadding so each row gets the same side inset.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;

public abstract class BaseActivityView extends LinearLayout {
    /**
     * Pixel width of the side padding, computed once in setupView and used by every
     * leftRightPadding call.
     */
    private int padding;

    public BaseActivityView(Context context) {
        super(context);
        setupView(context);
    }

    public BaseActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * 设置View
     * @param context The View's context
     */
    private void setupView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
        // The 10 dp value is converted to pixels here, so the inset matches across screen
        // densities.
        padding = ViewUtil.dip2pixel(10.0F);
    }

    /**
     * 初始化，由子类在构造时设置好自身字段后调用
     * @param context The View's context
     */
    public void init(Context context) {
    }

    /**
     * 创建Content View
     * @return The Content View
     */
    protected LinearLayout createContentView() {
        ScrollView scrollView = new ScrollView(getContext());
        // When the content is shorter than the screen, this stretches it to the ScrollView's
        // height, so weighted spacer views inside it get real height to fill.
        scrollView.setFillViewport(true);
        // Each call adds one more ScrollView to this layout, so a subclass should call this once.
        addView(scrollView, ViewUtil.PARAM_FILL_PARENT);

        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentView, ViewUtil.PARAM_FILL_PARENT);

        return contentView;
    }

    /**
     * 为View设置左右内边距
     * @param view
     */
    protected void leftRightPadding(View view) {
        // Only left and right are set; top and bottom padding are reset to 0.
        view.setPadding(padding, 0, padding, 0);
    }
}
