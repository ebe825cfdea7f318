/*
 * Last password-recovery screen, whose only action removes itself and returns the user to the
 * login fragment.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.view.View;
import android.widget.Button;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;

/**
 * 忘记密码--第四步
 */
public class ForgetPwdFragment4 extends BaseLoginFragment {

    private Button returnButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_forget_pwd_4;
    }

    @Override
    public String getLoginTitle() {
        return GloryApplication.getInstance().getString(R.string.login_forget_pwd_title);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected void initView() {
        returnButton = findView(R.id.btn_return);
        // This is the only listener set, so onClick handles just this button's id.
        returnButton.setOnClickListener(this);
    }

    /**
     * Nothing to load; the screen is static apart from the return button.
     */
    @Override
    protected void initData() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                activity.removeFragment(this);
                activity.replaceFragment(new TXZLoginFragment());
                break;
        }
    }

}
