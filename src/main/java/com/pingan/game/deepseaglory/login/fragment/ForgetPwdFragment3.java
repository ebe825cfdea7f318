/*
 * Third password-recovery step: takes the uid and sign produced by step two and checks the new
 * password the user enters. It then RSA-encrypts the password with the app's public key and
 * submits it. A "0000" error code swaps in the final confirmation step, and any other response
 * keeps the user here with a toast. The loading indicator is cleared on every response and error
 * path.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.game.deepseaglory.encrypt.RSACoder;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.entry.ForgetPwdEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 忘记密码--第三步
 */
public class ForgetPwdFragment3 extends BaseLoginFragment {

    /**
     * Both come only from the arguments set by ForgetPwdFragment2 and are sent back unchanged with
     * the new password.
     */
    private String uid, sign;
    private LoginEditView passwordInput;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_forget_pwd_3;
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
        passwordInput = findView(R.id.edit_password);
        confirmButton = findView(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

        passwordInput.setLoginEditType(LoginEditView.LoginEditType.NEW_PASSWORD);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // There is no null check on the bundle, so this fragment must be created with arguments,
        // as step two does.
        uid = bundle.getString("uid");
        sign = bundle.getString("sign");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: // 确定
                submitNewPassword();
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        if (!passwordInput.checkInput()) {
            return;
        }
        String pwd = passwordInput.getInputText();
        activity.setLoading(true);
        try {
            // Encrypted with PKCS#1 padding under the static public key, so the request carries
            // ciphertext instead of the typed password.
            pwd = RSACoder.encrypt(RSACoder.publicKey, pwd,
                    RSACoder.RSA_ECB_PKCS1PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginRequestUtil.resetPwdStep3(uid, sign, pwd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ForgetPwdEntry entry = new Gson().fromJson(response, ForgetPwdEntry.class);
                // A response with no error code is reported with a fixed failure message; the
                // check must come first because switching on a null String throws.
                if(entry.getErrorCode() == null) {
                    ToastUtil.showText(getActivity(), "重置密码失败");
                    activity.setLoading(false);
                } else {
                    switch (entry.getErrorCode()) {
                        case "0000":
                            // Removed before the replacement, the same order used by the other
                            // steps.
                            activity.removeFragment(ForgetPwdFragment3.this);
                            activity.replaceFragment(new ForgetPwdFragment4());
                            break;
                        default:
                            ToastUtil.showText(getActivity(), entry.getErrorMsg());
                            break;
                    }
                    activity.setLoading(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });
    }
}
