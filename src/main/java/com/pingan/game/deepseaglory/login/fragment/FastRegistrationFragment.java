/*
 * Phone screen that either registers a new account or logs in an existing one, using an image
 * captcha and an SMS code. On start it loads the captcha into vcodeEntry and the channel footer.
 * The verification button requests an SMS code and, on success, starts a countdown that drives the
 * button through updateStatus. The confirm button checks whether the RSA-encrypted phone is
 * already registered, then calls loginByPhone or registerByPhone. A successful login or
 * registration ends in getServerInfo. After each login or registration response, and after each
 * failed SMS request, the captcha is reloaded.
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
import com.pingan.game.deepseaglory.login.FooterItem;
import com.pingan.game.deepseaglory.login.FooterListAdapter;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.WeakCountdownHandler;
import com.pingan.game.deepseaglory.login.entry.ChannelEntry;
import com.pingan.game.deepseaglory.login.entry.LoginEntry;
import com.pingan.game.deepseaglory.login.entry.OtpEntry;
import com.pingan.game.deepseaglory.login.entry.ValidLoginEntry;
import com.pingan.game.deepseaglory.login.entry.VcodeEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.game.deepseaglory.login.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * Description: 快速注册
 */

public class FastRegistrationFragment extends BaseLoginFragment implements CountdownCallback, FooterListAdapter.FooterItemClickListener {
    private LoginEditView phoneEdit;
    private LoginEditView identifierEdit;
    private LoginEditView verificationEdit;
    private ImageView identifierImage;
    private Button verificationButton;
    private Button confirmButton;
    private LoginFooterView footerView;
    /**
     * Null until the first captcha response arrives. requestOtp and submitRegistration refuse to
     * send while it is null, because both need its captcha id.
     */
    private VcodeEntry vcodeEntry;
    /**
     * Given this fragment as its CountdownCallback, so the countdown reaches the button through
     * updateStatus.
     */
    private WeakCountdownHandler countdownHandler = new WeakCountdownHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fg_fast_registration;
    }

    @Override
    protected void initView() {
        phoneEdit = findView(R.id.edit_phone);
        identifierEdit = findView(R.id.edit_identifier);
        verificationEdit = findView(R.id.edit_verification);
        identifierImage = findView(R.id.img_identifier);
        verificationButton = findView(R.id.btn_verification);
        confirmButton = findView(R.id.btn_confirm);
        footerView = findView(R.id.foot);
        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // All three controls share this fragment's onClick, which switches on the view id.
        identifierImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        identifierEdit.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        verificationEdit.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
        // Makes the keyboard show a Done action and not go full-screen for the last field.
        verificationEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        footerView.setTitle(getString(R.string.login_other_channels));

        footerView.setImageResource(R.drawable.login_pass_regist_protocol);
        footerView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the protocol page in a web fragment, using the same "title" and "url"
                // argument keys that itemClick uses for channel pages.
                BaseLoginFragment login = new LoginWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.login_title_pass_protocol));
                bundle.putString("url", "http://h1.example/passport/pass-info/aggrement.html");
                login.setArguments(bundle);
                activity.replaceFragment(login);
            }
        });

        loadImageCode();
        //加载渠道
        loadChannels();
    }

    private void loadImageCode() {
        LoginRequestUtil.getImageCode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each response replaces vcodeEntry, so the id sent later always belongs to the
                // image now shown.
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                identifierImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure vcodeEntry keeps its old value, or stays null before the first
                // success.
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * Always returns true; the outcome is reported only through the callbacks. The phone goes in
     * plain form here, unlike the existence check.
     */
    private boolean registerByPhone(final String phone, final String identifier, String verification) {
        LoginRequestUtil.fastPhoneRegistration(phone, vcodeEntry.getVcodeId(), identifier, verification, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                switch(loginEntry.getErrorCode())
                {
                    case "0000":
                        // Loading stays on here, and getServerInfo clears it when the server-info
                        // request completes.
                        getServerInfo(loginEntry.getSid());
                        break;
                    case "0065":
                        verificationEdit.setErrorTipVisible(true);
                        activity.setLoading(false);
                        break;
                    // "0088" shares the default branch, and the check inside sends only that code
                    // to account login with a prompt. Any other code shows the server's message.
                    case "0088":
                    default:
                        if ("0088".equals(loginEntry.getErrorCode()))
                        {
                            activity.replaceFragment(new TXZLoginFragment());
                            ToastUtil.showText(getActivity(), "请使用账号登录");
                        } else
                        {
                            ToastUtil.showText(getActivity(), loginEntry.getErrorMsg());
                        }
                        activity.setLoading(false);
                        break;

                }
                // Runs after every parsed response, including success, so a retry uses a new
                // captcha. A network error does not reload it.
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
     * Checks the phone first, then the captcha text. Returns false without sending if either check
     * fails or no captcha is loaded yet. In that last case it starts a captcha load so the next
     * tap can go through. The loading state is not touched.
     */
    private boolean requestOtp() {
        if (!phoneEdit.checkInput()) return false;
        if (!identifierEdit.checkInput()) return false;
        if (vcodeEntry == null) {
            loadImageCode();
            return false;
        }
        String phone = phoneEdit.getInputText();
        String vcode = identifierEdit.getInputText();
        LoginRequestUtil.getOtp(phone, vcodeEntry.getVcodeId(), vcode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                OtpEntry otpEntry = new Gson().fromJson(response, OtpEntry.class);
                switch(otpEntry.getReturnId())
                {
                    // This endpoint reports success as "00", not the "0000" used elsewhere. Only
                    // then does the resend countdown start.
                    case "00":
                        countdownHandler.countDown();
                        break;
                    // "0052" marks the captcha field as wrong and fetches a new image.
                    case "0052":
                        identifierEdit.setErrorTipVisible(true);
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
        return true;
    }


    /**
     * Same flow as registerByPhone, except there is no "0088" branch. Any code other than "0000"
     * or "0065" only shows the server message.
     */
    private boolean loginByPhone(final String phone, final String identifier, String verification) {
        LoginRequestUtil.fastPhoneLogin(phone, vcodeEntry.getVcodeId(), identifier, verification, new Response.Listener<String>() {
            @Override
            public void onResponse(String response){
                LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                switch(loginEntry.getErrorCode())
                {
                    case "0000":
                        getServerInfo(loginEntry.getSid());
                        break;
                    case "0065":
                        verificationEdit.setErrorTipVisible(true);
                        activity.setLoading(false);
                        break;
                    default:
                        ToastUtil.showText(getActivity(), loginEntry.getErrorMsg());
                        activity.setLoading(false);
                        break;
                }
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


    private void loadChannels() {
        LoginRequestUtil.getAllChannel(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ChannelEntry channelEntry = new Gson().fromJson(response,
                        ChannelEntry.class);

                // On any code other than "0000" the footer is left without items. The true
                // argument puts the pass item first, which itemClick recognises by name.
                if ("0000".equals(channelEntry.getErrorCode())) {
                    footerView.setDatas(getFooterItems(channelEntry,true), FastRegistrationFragment.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * Validation runs in field order: phone, captcha, then SMS code. The first failure stops
     * submission before loading is turned on.
     */
    private boolean submitRegistration(){
        if(!phoneEdit.checkInput()) return false;
        if(!identifierEdit.checkInput()) return false;
        if(!verificationEdit.checkInput()) return false;
        if(vcodeEntry == null) {
            loadImageCode();
            return false;
        }
        final String phone = phoneEdit.getInputText();
        final String identifier = identifierEdit.getInputText();
        final String verification = verificationEdit.getInputText();
        // Loading is switched on once, before the whole request chain. It is cleared by the error
        // handlers or by getServerInfo at the end of a successful login or registration.
        activity.setLoading(true);
        //RSA加密手机号码
        String encryptedPhone="";
        // If encryption throws, the stack trace is printed and the check is still sent with
        // encryptedPhone unchanged.
        try{
            encryptedPhone =  RSACoder.encrypt(RSACoder.publicKey,phone,RSACoder.RSA_ECB_PKCS1PADDING);
        }catch (Exception e){
            e.printStackTrace();
        }
        //先要验证登录名是否已经注册过，如果已经注册过的，调用登录的接口
        LoginRequestUtil.validLoginName(encryptedPhone, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // If the existence check succeeds, loading stays on into loginByPhone or
                // registerByPhone, which pass along the plain phone and inputs captured above.
                ValidLoginEntry entry = new Gson().fromJson(s, ValidLoginEntry.class);
                if(entry.isExist())
                {
                    //登陆
                    loginByPhone(phone, identifier, verification);
                }
                else
                {
                    //注册
                    registerByPhone(phone, identifier, verification);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.setLoading(false);
                LogUtil.e("VolleyError=" + volleyError.getMessage());
            }
        });
        return true;
    }

    @Override
    public String getLoginTitle() {
        // Reads from the application instance, so it does not rely on this fragment's context.
        return GloryApplication.getInstance().getString(R.string.login_title_fast_registration);
    }

    @Override
    public RightViewType getRightViewType() {
        // Makes the host show its right button and hide its right text.
        return RightViewType.BUTTON;
    }

    @Override
    public void updateStatus(boolean enable, String text) {
        verificationButton.setEnabled(enable);
        verificationButton.setText(text);
    }

    @Override
    public void itemClick(FooterItem footerItem) {
        // Items are told apart by display name, compared with string resources. A server channel
        // whose name equals one of those strings would take the same route.
        if(footerItem.getName().equals(getString(R.string.login_footer_item_name_pass)))
        {
            activity.replaceFragment(new TXZLoginFragment());
        }
        else if(footerItem.getName().equals(getString(R.string.login_footer_item_name_visitor)))
        {
            activity.replaceFragment(new UpgradeAccountFragment());
        }
        else
        {
            // Any other item is a channel built by addFootItem, so its name and URL are passed to
            // the web login page.
            BaseLoginFragment login = new LoginWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", footerItem.getName());
            bundle.putString("url", footerItem.getUrl());
            login.setArguments(bundle);
            activity.replaceFragment(login);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored. Return values of requestOtp and submitRegistration are
        // unused.
        switch (v.getId()) {
            case R.id.btn_verification:
                requestOtp();
                break;
            case R.id.btn_confirm:
                submitRegistration();
                break;
            case R.id.img_identifier:
                loadImageCode();
                break;
        }
    }
}
