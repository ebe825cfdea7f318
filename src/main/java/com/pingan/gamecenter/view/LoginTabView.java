/*
 * Draws a two-button tab row for picking the WAN_LI_TONG or YI_ZHANG_TONG login type, each button
 * taking half the width. Clicking the tab that is not selected updates selectedType, restyles both
 * buttons through updateTabStyles, then notifies the listener. Clicking the tab already selected
 * does nothing. The default WAN_LI_TONG selection is styled during setup without notifying anyone,
 * so owners must start from that type themselves.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;

/**
 * 登录时的选项卡
 */
public class LoginTabView extends LinearLayout {

    /**
     * May be null; each click checks it before calling.
     */
    private OnLoginTabChangedListener tabChangedListener;
    /**
     * Stays on one of the two types, because only the click handlers and initView assign it.
     */
    private LoginService.Type selectedType;
    private Button wanLiTongButton;
    private Button yiZhangTongButton;

    public LoginTabView(Context context) {
        super(context);
        initView();
    }

    public LoginTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnLoginTabChangedListener(OnLoginTabChangedListener changedListener) {
        this.tabChangedListener = changedListener;
    }

    private Button createTabButton(Context context) {
        Button button = new Button(context);
        button.setTextSize(16.0f);
        return button;
    }

    private void initView() {
        Context context = getContext();
        // A weight sum of 1 with 0.5 per button splits the row into equal halves.
        setWeightSum(1.0f);
        setOrientation(LinearLayout.HORIZONTAL);
        // 挽力通选项
        wanLiTongButton = createTabButton(context);
        wanLiTongButton.setText(Resources.getString(StringId.wanlitong_login));
        // 壹账通选项
        yiZhangTongButton = createTabButton(context);
        yiZhangTongButton.setText(Resources.getString(StringId.yizhangtong_login));
        // 添加挽力通选项和壹账通选项
        addView(wanLiTongButton, createTabLayoutParams(context));
        addView(yiZhangTongButton, createTabLayoutParams(context));
        // 默认为挽力通
        selectedType = LoginService.Type.WAN_LI_TONG;
        wanLiTongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops repeated taps on the current tab from restyling or notifying
                // again.
                if (selectedType != LoginService.Type.WAN_LI_TONG) {
                    selectedType = LoginService.Type.WAN_LI_TONG;
                    updateTabStyles();
                    if (tabChangedListener != null) {
                        tabChangedListener.onTabChanged(selectedType);
                    }
                }
            }
        });
        yiZhangTongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedType != LoginService.Type.YI_ZHANG_TONG){
                    selectedType = LoginService.Type.YI_ZHANG_TONG;
                    updateTabStyles();
                    if (tabChangedListener != null) {
                        tabChangedListener.onTabChanged(selectedType);
                    }
                }
            }
        });
        // Applies the default selection's styling once, at setup.
        updateTabStyles();
    }

    private LayoutParams createTabLayoutParams(Context context) {
        // With WRAP_CONTENT widths, the 0.5 weights share the row's spare space equally.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 0.5f;
        return params;
    }

    /**
     * The selected tab gets orange text and the tab_selected background; the other gets gray text
     * and tab_normal. Any other type changes nothing.
     */
    private void updateTabStyles() {
        Context context = getContext();
        if (selectedType == LoginService.Type.YI_ZHANG_TONG) {
            yiZhangTongButton.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
            yiZhangTongButton.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_selected));
            wanLiTongButton.setTextColor(Color.GRAY);
            wanLiTongButton.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
        } else if (selectedType == LoginService.Type.WAN_LI_TONG) {
            yiZhangTongButton.setTextColor(Color.GRAY);
            yiZhangTongButton.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
            wanLiTongButton.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
            wanLiTongButton.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_selected));
        }
    }

    public interface OnLoginTabChangedListener {
        void onTabChanged(LoginService.Type type);
    }
}
