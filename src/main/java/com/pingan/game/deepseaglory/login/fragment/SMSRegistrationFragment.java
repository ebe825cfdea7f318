/*
 * Drives a phone-number registration form: it loads a captcha image on start, asks the server
 * whether the typed phone number is already taken when the phone field loses focus, requests an
 * SMS code, and submits the registration. The server calls share two pieces of state: vcodeEntry,
 * the latest captcha, whose id must go with both the SMS and registration requests, and
 * phoneExists, the result of the last completed phone check, which blocks both actions. A
 * successful SMS send starts countdownHandler, which reports back through updateStatus to drive
 * the SMS button. Clicks from every button and image are routed through onClick.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.game.deepseaglory.encrypt.RSACoder;
import com.pingan.game.deepseaglory.login.CountdownCallback;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.WeakCountdownHandler;
import com.pingan.game.deepseaglory.login.entry.LoginEntry;
import com.pingan.game.deepseaglory.login.entry.OtpEntry;
import com.pingan.game.deepseaglory.login.entry.ValidLoginEntry;
import com.pingan.game.deepseaglory.login.entry.VcodeEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 注册
 */

public class SMSRegistrationFragment extends BaseLoginFragment implements CountdownCallback {

    private LoginEditView phoneInput;// 手机号输入框
    private LoginEditView identifierInput;// 图形验证码输入框
    private LoginEditView passwordInput;// 登陆密码
    private LoginEditView verificationInput;// 短信验证码

    private Button verificationButton;// 获取短信验证码
    private Button confirmButton;// 注册
    private ImageView smsImage;// 快速注册图标
    private ImageView protocolImage;// 通行证服务协议
    private ImageView captchaImage;// 验证码

    private VcodeEntry vcodeEntry;// 验证码对象
    /**
     * Built with this fragment as its CountdownCallback, so its updates arrive in updateStatus;
     * countDown() is called only after the server confirms an SMS send.
     */
    private WeakCountdownHandler countdownHandler = new WeakCountdownHandler(this);

    /**
     * Written only by the checkPhoneExists response handler; it starts false and keeps the last
     * completed answer, so sendOtp and submitRegistration proceed until a check returns, and a
     * failed check request leaves the previous value in place.
     */
    private boolean phoneExists = false;

    @Override
    public String getLoginTitle() {
        return GloryApplication.getInstance().getString(R.string.login_title_sms_registration);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_sms_registration;
    }

    @Override
    protected void initView() {
        phoneInput = (LoginEditView) rootView.findViewById(R.id.edit_phone);
        identifierInput = (LoginEditView) rootView.findViewById(R.id.edit_identifier);
        passwordInput = (LoginEditView) rootView.findViewById(R.id.edit_password);
        verificationInput = (LoginEditView) rootView.findViewById(R.id.edit_verification);

        verificationButton = (Button) rootView.findViewById(R.id.btn_verification);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        smsImage = (ImageView) rootView.findViewById(R.id.img_sms);
        protocolImage = (ImageView) rootView.findViewById(R.id.img_protocol);
        captchaImage = (ImageView) rootView.findViewById(R.id.img_identifier);

        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        smsImage.setOnClickListener(this);
        protocolImage.setOnClickListener(this);
        captchaImage.setOnClickListener(this);

        // Leaving the phone field triggers the availability check, so phoneExists changes only
        // after focus moves away, and then only when the reply arrives.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPhoneExists();
                }
            }
        });
    }

    @Override
    protected void initData() {
        phoneInput.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        identifierInput.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        passwordInput.setLoginEditType(LoginEditView.LoginEditType.PASSWORD);
        verificationInput.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);

        // Focus runs phone, captcha, password, SMS code; the last field has no next focus and gets
        // a Done action instead.
        phoneInput.setNextFocus(identifierInput);
        identifierInput.setNextFocus(passwordInput);
        passwordInput.setNextFocus(verificationInput);

        verificationInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        // Loaded once at start so vcodeEntry is usually set before the user submits; sendOtp and
        // submitRegistration reload it if it is still null.
        loadImageCode();
    }

    // 获取图形验证码
    private void loadImageCode() {
        // Each successful reply replaces vcodeEntry and the shown bitmap together, so the id sent
        // later matches the image last displayed; on failure only a log line is written and the
        // previous entry, possibly null, stays.
        LoginRequestUtil.getImageCode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                captchaImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    // 发送短信验证码
    private boolean sendOtp() {
        // Checks run in a fixed order: the cached phone-taken flag, then field validation, then
        // the captcha object; any failure returns false and sends no request.
        if (phoneExists) {
            phoneInput.setErrorText(R.string.login_phone_exist);
            phoneInput.setErrorTipVisible(true);
            return false;
        }

        if (!phoneInput.checkInput() || !identifierInput.checkInput()) {
            return false;
        }

        // A null entry means no image request has succeeded yet; a reload starts and the user must
        // press again once the image arrives.
        if (vcodeEntry == null) {
            loadImageCode();
            return false;
        }

        String phone = phoneInput.getInputText();
        String identifier = identifierInput.getInputText();

        // 获取短信验证码
        LoginRequestUtil.getOtp(phone, vcodeEntry.getVcodeId(), identifier, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                OtpEntry otpEntry = new Gson().fromJson(response, OtpEntry.class);

                // Any reply other than "00" reloads the captcha, so the next request uses a fresh
                // id; on "00" the captcha is kept and only the countdown starts.
                switch (otpEntry.getReturnId()) {
                    case "00":// 发送成功
                        countdownHandler.countDown();
                        break;
                    case "0052":// 验证码错误
                        identifierInput.setErrorTipVisible(true);
                        loadImageCode();
                        break;
                    default:
                        loadImageCode();
                        ToastUtil.showText(getActivity(), otpEntry.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
        // True means the request was sent, not that the SMS went out; the outcome is handled in
        // the callbacks above.
        return true;
    }

    // 注册
    private boolean submitRegistration() {
        if (phoneExists) {
            phoneInput.setErrorText(R.string.login_phone_exist);
            phoneInput.setErrorTipVisible(true);
            return false;
        }

        // The checks short-circuit, so validation stops at the first field in this order that
        // fails, and only that field shows its error.
        if (!phoneInput.checkInput() || !identifierInput.checkInput() || !passwordInput.checkInput() || !verificationInput.checkInput()) {
            return false;
        }

        if (vcodeEntry == null) {
            loadImageCode();
            return false;
        }

        String phone = phoneInput.getInputText();
        String identifier = identifierInput.getInputText();
        String password = passwordInput.getInputText();
        String verificationcode = verificationInput.getInputText();

        // 验证成功后再提交
        activity.setLoading(true);

        String encryptedPassword = "";
        // 密码rsa加密
        try {
            // The password leaves the device only in RSA form, encrypted with RSACoder's public
            // key and PKCS1 padding.
            encryptedPassword = RSACoder.encrypt(RSACoder.publicKey, password, RSACoder.RSA_ECB_PKCS1PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 注册
        LoginRequestUtil.phoneRegistration(
                phone,
                encryptedPassword,
                vcodeEntry.getVcodeId(),
                identifier,
                verificationcode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                        // Loading was switched on before the request, so every path that stays on
                        // this screen switches it off: "0065", default and the network error
                        // handler do so, while "0000" leaves it to getServerInfo.
                        switch (loginEntry.getErrorCode()) {
                            case "0000":// 成功，获取服务信息
                                getServerInfo(loginEntry.getSid());
                                break;
                            case "0065":
                                verificationInput.setErrorTipVisible(true);
                                activity.setLoading(false);
                                break;
                            default:
                                ToastUtil.showText(getActivity(), loginEntry.getErrorMsg());
                                activity.setLoading(false);
                                break;
                        }
                        // Runs after every branch, success included, so each registration reply
                        // retires the captcha just used and shows a new one.
                        loadImageCode();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("VolleyError=" + error.getMessage());
                        activity.setLoading(false);
                    }
                }
        );
        return true;
    }

    /**
     * Returns false only when local phone validation fails; otherwise it returns true as soon as
     * the query is sent, and the answer arrives later in the listener.
     */
    private boolean checkPhoneExists() {
        if (!phoneInput.checkInput()) {
            return false;
        }

        String phone = phoneInput.getInputText();
        String encryptedPhone = "";
        // 手机号rsa加密
        try {
            // The phone number is RSA-encrypted the same way as the password before the
            // availability query.
            encryptedPhone = RSACoder.encrypt(RSACoder.publicKey, phone, RSACoder.RSA_ECB_PKCS1PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginRequestUtil.validLoginName(encryptedPhone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ValidLoginEntry entry = new Gson().fromJson(response, ValidLoginEntry.class);
                // A not-taken answer clears both the flag and the error tip, so correcting the
                // number and leaving the field again unblocks sending and registering.
                if (entry.isExist()) {
                    phoneInput.setErrorText(R.string.login_phone_exist);
                    phoneInput.setErrorTipVisible(true);
                    phoneExists = true;
                } else {
                    phoneInput.setErrorTipVisible(false);
                    phoneExists = false;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification:// 获取短信验证码
                sendOtp();
                break;
            case R.id.btn_confirm:// 注册
                submitRegistration();
                break;
            case R.id.img_sms:// 快速注册
                activity.replaceFragment(new FastRegistrationFragment());
                break;
            case R.id.img_protocol:// 通行证服务协议
                // The protocol page is opened as a LoginWebFragment given "title" and "url"
                // argument keys, the same keys the login screen uses for its web pages.
                BaseLoginFragment fragment = new LoginWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.login_title_pass_protocol));
                bundle.putString("url", "http://passport.example/passport/pass-info/aggrement.html");
                fragment.setArguments(bundle);
                activity.replaceFragment(fragment);
                break;
            case R.id.img_identifier:// 点击图形验证码
                loadImageCode();
                break;
        }
    }

    @Override
    public void updateStatus(boolean enabled, String s) {
        // The enabled state and label come straight from the countdown, so the handler alone
        // decides when the SMS button can be pressed again and what it shows.
        verificationButton.setEnabled(enabled);
        verificationButton.setText(s);
    }
}
