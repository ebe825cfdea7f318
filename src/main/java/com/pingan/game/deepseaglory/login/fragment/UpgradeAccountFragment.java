/*
 * Drives a screen that upgrades the current account by binding a phone number, checked with a
 * picture code and an SMS code, using Volley requests through LoginRequestUtil whose JSON replies
 * are parsed with Gson. initView binds the views and listeners, and initData, which uses those
 * views, sets the field types and loads the first picture code. Leaving the phone field asks the
 * server whether the number is taken, setting phoneExists. Leaving the picture-code field verifies
 * it, setting identifierValid. Those two flags and vcodeEntry gate the SMS request and the upgrade
 * request, which the buttons start. A successful SMS request starts the countdown, which relabels
 * the SMS button through updateStatus.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.GloryApplication;
import com.pingan.game.deepseaglory.login.CountdownCallback;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.WeakCountdownHandler;
import com.pingan.game.deepseaglory.login.entry.LoginEntry;
import com.pingan.game.deepseaglory.login.entry.OtpEntry;
import com.pingan.game.deepseaglory.login.entry.ValidLoginEntry;
import com.pingan.game.deepseaglory.login.entry.VcodeEntry;
import com.pingan.game.deepseaglory.login.entry.VerifyVcodeEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.game.deepseaglory.login.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 功能描述：升级banding账户
 */
public class UpgradeAccountFragment extends BaseLoginFragment implements CountdownCallback
{
    private LoginEditView phoneInput;               // 输入手机号
    private LoginEditView identifierInput;          // 输入验证码
    private LoginEditView verificationInput;        // 输入短信验证码
    private Button verificationButton;              // 验证码按钮
    private Button confirmButton;                   // 确认按钮
    private ImageView vcodeImage;                   // 图形验证码图片
    private LoginFooterView footerView;             // 底部提示
    /**
     * Null until the first picture-code reply is parsed. requestOtp, upgradeAccount and
     * verifyVcode fetch a picture instead of calling the server while it is null, because getOtp
     * and verifyVcode send its id.
     */
    private VcodeEntry vcodeEntry;                  // 图形验证码对象
    /**
     * The handler is given this fragment as its CountdownCallback, and updateStatus is the method
     * that relabels the SMS button.
     */
    private WeakCountdownHandler countdownHandler = new WeakCountdownHandler(this);     // 计时倒数
    /**
     * Written only by the reply in checkPhoneExists. It starts false, so nothing is blocked before
     * the phone has been checked, and a failed network check keeps its previous value.
     */
    private boolean phoneExists = false;            // 手机号是否存在
    /**
     * Written only by the reply in verifyVcode. It starts true, so the gates pass until a verify
     * reply reports a wrong code.
     */
    private boolean identifierValid = true;         // 验证码是否正确

    /**
     * 获取验证码图片
     */
    private void loadVcodeImage()
    {
        // Each reply replaces both vcodeEntry and the picture, so any code typed earlier belongs
        // to the old id. On a network error the old entry and picture stay.
        LoginRequestUtil.getImageCode(new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                vcodeImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * 获取登录短信验证码
     * 
     * @return true为可以调用接口
     */
    private boolean requestOtp()
    {
        // The result tells only whether the OTP request was sent. The server's answer arrives
        // later in the listener.
        boolean canRequestOtp = false;
        // The rules are checked in this order: a phone known to be taken, then a picture code the
        // server rejected, then the local format checks. Only the first failing rule shows a tip,
        // and because && short-circuits, an invalid phone keeps the picture field's tip hidden.
        if (phoneExists)
        {
            phoneInput.setErrorText(R.string.login_phone_exist);
            phoneInput.setErrorTipVisible(true);
        }
        else if (!identifierValid)
        {
            identifierInput.setErrorTipVisible(true);
        }
        else if (phoneInput.checkInput() && identifierInput.checkInput())
        {
            // With no picture loaded yet, one is fetched instead, and the user has to press the
            // button again once it appears.
            if (vcodeEntry == null)
            {
                loadVcodeImage();
            }
            else
            {
                canRequestOtp = true;
                String phone = phoneInput.getInputText();
                String vcodeFromInput = identifierInput.getInputText();
                LoginRequestUtil.getOtp(phone, vcodeEntry.getVcodeId(), vcodeFromInput,
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                OtpEntry entry = new Gson().fromJson(response, OtpEntry.class);
                                // Return id "00" starts the countdown. "0052" marks the picture
                                // field wrong and loads a new picture. Any other id loads a new
                                // picture and toasts the server message.
                                switch (entry.getReturnId())
                                {
                                    case "00":
                                        countdownHandler.countDown();
                                        break;
                                    case "0052":
                                        identifierInput.setErrorTipVisible(true);
                                        loadVcodeImage();
                                        break;
                                    default:
                                        loadVcodeImage();
                                        ToastUtil.showText(getActivity(), entry.getMessage());
                                        break;
                                }
                                
                            }
                        }, new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // A network failure is only logged, and the picture and the button
                                // keep their state.
                                LogUtil.e("VolleyError=" + error.getMessage());
                            }
                        });
            }
        }

        return canRequestOtp;
    }

    /**
     * 升级账号
     * @return true为可以调用接口
     */
    private boolean upgradeAccount()
    {
        // The same gates apply as in requestOtp, plus a non-empty SMS code. Loading is switched on
        // just before the request is sent.
        boolean canLogin = false;
        if (phoneExists)
        {
            phoneInput.setErrorText(R.string.login_phone_exist);
            phoneInput.setErrorTipVisible(true);
        }
        else if (!identifierValid)
        {
            identifierInput.setErrorTipVisible(true);
        }
        else if (phoneInput.checkInput() && identifierInput.checkInput() && verificationInput.checkInput())
        {
            // vcodeEntry is not sent with this request, but a null entry still makes this fetch a
            // picture instead of upgrading.
            if (vcodeEntry == null)
            {
                loadVcodeImage();
            }
            else
            {
                canLogin = true;
                String phone = phoneInput.getInputText();
                String verification = verificationInput.getInputText();
                activity.setLoading(true);
                LoginRequestUtil.upgradeYkToOtp(phone, verification, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                        // "0000" hands the session id to getServerInfo and leaves loading on.
                        // "0065", "0088" and any other code each switch loading off after showing
                        // their own tip or toast.
                        switch (loginEntry.getErrorCode())
                        {
                            case "0000":
                                getServerInfo(loginEntry.getSid());
                                break;
                            case "0065":
                                verificationInput.setErrorTipVisible(true);
                                activity.setLoading(false);
                                break;
                            case "0088":
                                ToastUtil.showText(getActivity(), getString(R.string.login_phone_exist));
                                activity.setLoading(false);
                                break;
                            default:
                                ToastUtil.showText(getActivity(), loginEntry.getErrorMsg());
                                activity.setLoading(false);
                                break;
                        }
                        // This runs after every parsed reply, success included, so the picture
                        // code is refreshed whenever the upgrade returns.
                        loadVcodeImage();
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        LogUtil.e("VolleyError=" + error.getMessage());
                        // On a network error loading is switched off, but the picture is not
                        // reloaded.
                        activity.setLoading(false);
                    }
                });
            }
        }

        return canLogin;
    }
    
    /**
     * 检查手机号码是否已注册
     */
    private boolean checkPhoneExists()
    {
        // Returns whether the server check was sent. It is false when the number fails the local
        // format check, which also shows the format tip.
        boolean hasChecked = false;
        if (phoneInput.checkInput())
        {
            hasChecked = true;
            LoginRequestUtil.loginOtpValid(phoneInput.getInputText(), 
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            ValidLoginEntry entry = new Gson().fromJson(response,ValidLoginEntry.class);
                            // Only errorCode "0049" counts as the number being free. Any other
                            // code, including an unexpected one, marks it taken and shows the
                            // exists tip.
                            if("0049".equals(entry.getErrorCode()))
                            {
                                phoneExists = false;
                                phoneInput.setErrorTipVisible(false);
                            }
                            else
                            {
                                phoneExists = true;
                                phoneInput.setErrorText(R.string.login_phone_exist);
                                phoneInput.setErrorTipVisible(true);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure phoneExists keeps its previous value.
                            LogUtil.e("login otp valid failed!",error);
                        }
                    });
        }
        
        return hasChecked;
    }

    /**
     * 验证图形验证码
     */
    private boolean verifyVcode()
    {
        // Returns whether the verify request was sent. It is false when the field fails the local
        // check or no picture has loaded yet.
        boolean hasVerified = false;
        if(identifierInput.checkInput())
        {
            if (vcodeEntry == null)
            {
                loadVcodeImage();
            }
            else
            {
                hasVerified = true;
                LoginRequestUtil.verifyVcode(identifierInput.getInputText(), vcodeEntry.getVcodeId(),
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                VerifyVcodeEntry entry = new Gson().fromJson(response, VerifyVcodeEntry.class);
                                // errorCode "0000" and isValid() must both hold. Otherwise
                                // identifierValid goes false and blocks both requests until a
                                // later verify succeeds.
                                if("0000".equals(entry.getErrorCode()) && entry.isValid())
                                {
                                    identifierValid = true;
                                    identifierInput.setErrorTipVisible(false);
                                }
                                else
                                {
                                    identifierValid = false;
                                    identifierInput.setErrorTipVisible(true);
                                }
                            }
                        },new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // On failure identifierValid keeps its previous value.
                                LogUtil.e("verify vcode error!",error);
                            }
                        });
            }
        }
        
        return hasVerified;
    }
    
    @Override
    protected int getLayoutId() {
        // The ids looked up in initView must exist in this layout.
        return R.layout.fg_fast_registration;
    }

    @Override
    public String getLoginTitle() {
        return GloryApplication.getInstance().getString(R.string.login_title_upgrade_account);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected void initData() {
        phoneInput.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        identifierInput.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        verificationInput.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
        // DONE makes the SMS code field the last step, and NO_FULLSCREEN keeps the input method
        // from covering the screen with its own editor.
        verificationInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN|EditorInfo.IME_ACTION_DONE);
        footerView.setTitle(getString(R.string.login_tips));
        // setContentText hides the footer's list and shows this text instead.
        footerView.setContentText(getString(R.string.login_footer_item_text_upgrade));
        loadVcodeImage();
    }

    @Override
    protected void initView() {
        phoneInput = (LoginEditView) rootView.findViewById(R.id.edit_phone);
        identifierInput = (LoginEditView) rootView.findViewById(R.id.edit_identifier);
        verificationInput = (LoginEditView) rootView.findViewById(R.id.edit_verification);
        verificationButton = (Button) rootView.findViewById(R.id.btn_verification);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        vcodeImage = (ImageView) rootView.findViewById(R.id.img_identifier);
        footerView = (LoginFooterView) rootView.findViewById(R.id.foot);
        // The fragment is the click listener for all three views, and onClick tells them apart by
        // view id.
        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        vcodeImage.setOnClickListener(this);
        // LoginEditView stores this listener and calls it only after its own focus handling, which
        // runs checkInput on blur. Leaving the field therefore checks the format locally first,
        // then checks with the server.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(!hasFocus)
               {
                   checkPhoneExists();
               }
            }
        });
        // Leaving the picture-code field sends it to the server for verification, and the reply
        // sets identifierValid.
        identifierInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    verifyVcode();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the picture fetches a new one, which also replaces vcodeEntry.
            case R.id.img_identifier:
                loadVcodeImage();
                break;
            case R.id.btn_verification:
                requestOtp();
                break;
            case R.id.btn_confirm:
                upgradeAccount();
                break;
        }
    }

    @Override
    public void updateStatus(boolean enabled, String text)
    {
        // enabled decides whether the SMS button can be pressed; text becomes its label.
        verificationButton.setEnabled(enabled);
        verificationButton.setText(text);
    }
}
