/*
 * Second password-recovery step: shows the phone number passed in by the previous step, loads an
 * image captcha, lets the user request an SMS code against that captcha, and then verifies the SMS
 * code before moving to step three. The requests are chained through Volley callbacks.
 * loadImageCode fills vcodeEntry, whose id sendOtp needs, and a successful verifyOtp calls
 * proceedToResetPassword, which swaps in ForgetPwdFragment3 with the uid and sign the server
 * returns. The loading indicator turned on in verifyOtp stays on across both requests and is
 * turned off by whichever callback ends the chain.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.game.deepseaglory.login.CountdownCallback;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.WeakCountdownHandler;
import com.pingan.game.deepseaglory.login.entry.ForgetPwdEntry2;
import com.pingan.game.deepseaglory.login.entry.ForgetPwdOtpEntry;
import com.pingan.game.deepseaglory.login.entry.OtpEntry;
import com.pingan.game.deepseaglory.login.entry.VcodeEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 忘记密码--第二步
 */
public class ForgetPwdFragment2 extends BaseLoginFragment implements CountdownCallback {

    /**
     * Account id from the fragment arguments; every request in this step is keyed by it, and it
     * stays null if the fragment was created without arguments.
     */
    private String uid;
    private String mobileNo;
    /**
     * Last parsed captcha response; null until the first image-code request succeeds, and its id
     * is sent with the SMS-code request.
     */
    private VcodeEntry vcodeEntry;
    private TextView phoneText;
    private LoginEditView identifierInput, verificationInput;
    private ImageView captchaImage;
    private Button sendButton, nextButton;

    /**
     * Given this fragment, whose updateStatus implements CountdownCallback for the send button.
     */
    private WeakCountdownHandler countdownHandler = new WeakCountdownHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fg_forget_pwd_2;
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
        phoneText = findView(R.id.tv_phone);
        identifierInput = findView(R.id.edit_identifier);
        verificationInput = findView(R.id.edit_verification);
        captchaImage = findView(R.id.img_identifier);
        sendButton = findView(R.id.btn_verification);
        nextButton = findView(R.id.btn_next);

        captchaImage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        identifierInput.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        verificationInput.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null){
            uid = bundle.getString("uid");
            mobileNo = bundle.getString("mobileNo");
            String mobileNoStr = bundle.getString("mobileNoStr");
            // mobileNoStr is the display form of the number; the strong tags make only the number
            // bold, not the label before it.
            phoneText.setText(Html.fromHtml("手机号码：<strong>" + mobileNoStr + "</strong>"));
        }

        // Runs whether or not arguments were found, so a captcha is requested as soon as the
        // screen is set up.
        loadImageCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_identifier:
                loadImageCode();
                break;
            case R.id.btn_verification: // 获取验证码
                sendOtp();
                break;
            case R.id.btn_next: // 下一步
                verifyOtp();
                break;
        }
    }

    /**
     * 获取图片验证码
     */
    private void loadImageCode() {
        // Each success replaces both vcodeEntry and the shown bitmap; on a network error
        // vcodeEntry keeps its previous value, so a failed first load leaves it null and the next
        // sendOtp retries the load instead of sending.
        LoginRequestUtil.getImageCode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                captchaImage.setImageBitmap(vcodeEntry.getVcodeBitmap()); // 设置验证码
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * 获取OTP验证码
     */
    private boolean sendOtp() {
        // Returns false before any request when the captcha field fails its check; true only means
        // the request was sent, not that an SMS went out.
        if (!identifierInput.checkInput()) {
            return false;
        }
        if (vcodeEntry == null) { // 图片验证码为空，重新加载
            loadImageCode();
            return false;
        }

        String identifier = identifierInput.getInputText();
        LoginRequestUtil.resetPwdSendOtp(uid, vcodeEntry.getVcodeId(), identifier, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                OtpEntry entry = new Gson().fromJson(response, OtpEntry.class);
                // Every non-success code fetches a fresh captcha; a captcha mismatch shows the
                // field's error tip, while any other code toasts the server's message.
                switch (entry.getReturnId()) {
                    case "00": // 发送otp验证码成功
                        countdownHandler.countDown();
                        break;
                    case "0052": // 图形验证码校验失败
                        identifierInput.setErrorTipVisible(true);
                        loadImageCode();
                        break;
                    default:
                        loadImageCode();
                        ToastUtil.showText(getActivity(), entry.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });

        return true;
    }

    /**
     * 验证OTP验证码
     */
    private boolean verifyOtp() {
        // Both fields must pass their checks, although only the uid and the SMS code are sent to
        // the server.
        if (!identifierInput.checkInput()) {
            return false;
        }
        if (!verificationInput.checkInput()) {
            return false;
        }

        final String otpPwd = verificationInput.getInputText();
        // On success loading stays on through proceedToResetPassword; here only the failure and
        // network-error paths turn it off.
        activity.setLoading(true);
        LoginRequestUtil.resetPwdValidateOtp(uid, otpPwd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ForgetPwdOtpEntry entry = new Gson().fromJson(response, ForgetPwdOtpEntry.class);
                switch (entry.getReturnId()) {
                    case "00": // 短信验证码成功
                        proceedToResetPassword();
                        break;
                    default:
                        ToastUtil.showText(getActivity(), entry.getMessage());
                        activity.setLoading(false);
                        break;
                }
                // Runs after every parsed response, success included, so a new captcha is fetched
                // each time verification answers.
                loadImageCode();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });

        return true;
    }

    /**
     * 去重设密码
     */
    private void proceedToResetPassword() {
        // This response uses errorCode/errorMsg with "0000" for success, not returnId/message; on
        // success this fragment is removed before step three replaces it, and loading is cleared
        // on every path, including network errors.
        LoginRequestUtil.resetPwdStep2(uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ForgetPwdEntry2 entry = new Gson().fromJson(response, ForgetPwdEntry2.class);
                switch (entry.getErrorCode()) {
                    case "0000":
                        ForgetPwdFragment3 fragment = new ForgetPwdFragment3();
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", entry.getUid());
                        bundle.putString("sign", entry.getSign());
                        fragment.setArguments(bundle);
                        activity.removeFragment(ForgetPwdFragment2.this);
                        activity.replaceFragment(fragment);
                        break;
                    default:
                        ToastUtil.showText(getActivity(), entry.getErrorMsg());
                        break;
                }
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
    public void updateStatus(boolean isEnabled, String tickerValue) {
        // Both the enabled state and the label come from the caller, so the button shows whatever
        // text the countdown supplies.
        sendButton.setEnabled(isEnabled); // 设置获取验证码按钮是否可点击
        sendButton.setText(tickerValue);
    }

}
