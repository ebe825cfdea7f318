/*
 * First step of password reset. It takes an account entry, sends it with resetPwdStep1, and if the
 * server answers "0000" with reset type "mobile", removes itself and opens ForgetPwdFragment2.
 * That fragment gets uid, mobileNo and mobileNoStr as arguments. Any other reset type, and any
 * error code, only shows a toast. The loading indicator covers the request.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.entry.ForgetPwdEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.game.deepseaglory.login.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * Description: 忘记密码 - 第一步
 */
public class ForgetPwdFragment1 extends BaseLoginFragment {
    private LoginEditView phoneEdit;
    private Button nextButton;
    private LoginFooterView footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_forget_pwd_1;
    }

    @Override
    protected void initView() {
        phoneEdit = findView(R.id.edit_phone);
        nextButton = findView(R.id.btn_next);
        footerView = findView(R.id.foot);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.ACCOUNT);
        // Html.fromHtml is needed so the font tags color the contact details in the footer text.
        footerView.setContentText(Html.fromHtml("若您忘记了用户名且手机号已停用，又没有补充邮箱，" +
                "请发送您的身份证正反面照、手持证件照至邮箱：<font color='#F55C00'>support@service.example</font>  " +
                "或拨打客服热线：<font color='#F55C00'>4000000000</font>帮您重置密码"));
        footerView.setTitle(getString(R.string.login_tips));
    }

    private void requestResetStep1() {
        // Invalid input returns before loading is shown, so no loading state is left on.
        if (!phoneEdit.checkInput()) return;
        final String phone = phoneEdit.getInputText();
        activity.setLoading(true);
        LoginRequestUtil.resetPwdStep1(phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ForgetPwdEntry forgetPwdEntry = new Gson().fromJson(response, ForgetPwdEntry.class);
                switch (forgetPwdEntry.getErrorCode()) {
                    case "0000":
                        // Only the "mobile" reset type is handled; any other type on a "0000"
                        // answer just shows a toast.
                        if ("mobile".equals(forgetPwdEntry.getResetType())) {
                            BaseLoginFragment forgetPwdFragment2 = new ForgetPwdFragment2();
                            Bundle bundle = new Bundle();
                            // Step two gets these values only through its arguments bundle, read
                            // from the response's user and mobileNoStr fields.
                            bundle.putString("uid", forgetPwdEntry.getUser().getUid());
                            bundle.putString("mobileNo", forgetPwdEntry.getUser().getMobileNo());
                            bundle.putString("mobileNoStr",  forgetPwdEntry.getMobileNoStr());
                            forgetPwdFragment2.setArguments(bundle);
                            // The host removes this step before showing step two.
                            activity.removeFragment(ForgetPwdFragment1.this);
                            activity.replaceFragment(forgetPwdFragment2);
                        } else {
                            ToastUtil.showText(getActivity(), "暂不支持其他登录方式");
                        }
                        break;
                    default:
                        ToastUtil.showText(getActivity(), forgetPwdEntry.getErrorMsg());
                        break;
                }
                // Cleared for every parsed response, including the one that just moved on to step
                // two.
                activity.setLoading(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });
    }

    @Override
    public String getLoginTitle() {
        return GloryApplication.getInstance().getString(R.string.login_forget_pwd_title);
    }

    @Override
    public RightViewType getRightViewType() {
        // Makes the host show its right text and hide its right button.
        return RightViewType.TEXT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next button is the only control wired to onClick, so it is the only case
            // handled.
            case R.id.btn_next:
                requestResetStep1();
                break;
        }

    }
}
