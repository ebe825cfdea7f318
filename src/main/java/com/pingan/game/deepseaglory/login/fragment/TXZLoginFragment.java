/*
 * Signs a user in with an account name and password, adding a captcha only after the server
 * reports enough failed attempts. login validates the fields, RSA-encrypts the password and sends
 * the request; the reply either moves on through getServerInfo, opens a web page for SMS
 * verification, or shows the error and may switch captchaRequired on. Once captchaRequired is on,
 * the captcha field is shown and later logins send the latest vcodeEntry id with the typed code.
 * On start the footer is filled with login channels fetched from the server, and itemClick routes
 * a chosen channel by its display name.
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
import com.pingan.game.deepseaglory.login.FooterItem;
import com.pingan.game.deepseaglory.login.FooterListAdapter;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.entry.ChannelEntry;
import com.pingan.game.deepseaglory.login.entry.LoginEntry;
import com.pingan.game.deepseaglory.login.entry.VcodeEntry;
import com.pingan.game.deepseaglory.login.view.LoginEditView;
import com.pingan.game.deepseaglory.login.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 通行证登陆
 */

public class TXZLoginFragment extends BaseLoginFragment implements FooterListAdapter.FooterItemClickListener {

    private LoginEditView accountInput;// 手机号or邮箱
    private LoginEditView passwordInput;// 登陆密码
    private LoginEditView identifierInput;// 验证码输入框
    private Button confirmButton;// 登陆按钮
    private ImageView forgetImage;// 忘记密码
    private ImageView captchaImage;// 验证码
    private LoginFooterView footerView;// 底部列表

    /**
     * Starts false, so the first login sends no captcha; only the failure branch in login sets it
     * true, and nothing here resets it, so once on it stays on for this fragment instance.
     */
    private boolean captchaRequired = false;
    /**
     * Stays null until an image loads; initData does not load one, so the first load comes from a
     * login reply or a tap on the captcha image.
     */
    private VcodeEntry vcodeEntry;// 验证码对象

    @Override
    public String getLoginTitle() {
        return GloryApplication.getInstance().getString(R.string.login_title_pass_registration);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.BUTTON;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_txz_login;
    }

    @Override
    protected void initView() {
        accountInput = (LoginEditView) rootView.findViewById(R.id.edit_phone);
        passwordInput = (LoginEditView) rootView.findViewById(R.id.edit_password);
        identifierInput = (LoginEditView) rootView.findViewById(R.id.edit_identifier);

        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        forgetImage = (ImageView) rootView.findViewById(R.id.img_forget);
        captchaImage = (ImageView) rootView.findViewById(R.id.img_identifier);

        footerView = (LoginFooterView) rootView.findViewById(R.id.foot);

        confirmButton.setOnClickListener(this);
        forgetImage.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        accountInput.setLoginEditType(LoginEditView.LoginEditType.ACCOUNT);
        passwordInput.setLoginEditType(LoginEditView.LoginEditType.PASSWORD);
        identifierInput.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);

        // Done goes on the password field because no field follows it while no captcha is
        // required; the same option is given to the captcha field once it is shown.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        footerView.setTitle(getString(R.string.login_other_channels));
        footerView.setImageResource(R.drawable.login_fast_sms_regist);
        // The footer image opens the fast registration screen, the same target as the registration
        // screen's quick-register icon.
        footerView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.replaceFragment(new FastRegistrationFragment());
            }
        });

        loadChannels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:// 登陆
                login();
                break;
            case R.id.img_forget:// 忘记密码
                activity.replaceFragment(new ForgetPwdFragment1());
                break;
            case R.id.img_identifier:// 刷新验证码
                loadImageCode();
                break;
        }
    }

    // 获取图形验证码
    private void loadImageCode() {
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

    // 登陆
    private boolean login() {
        if (!accountInput.checkInput()) {
            return false;
        }

        if (!passwordInput.checkInput()) {
            return false;
        }

        // The captcha field is validated only once captchaRequired is on; before that its content
        // is ignored.
        if (captchaRequired && !identifierInput.checkInput()) {
            return false;
        }

        String account = accountInput.getInputText();
        String password = passwordInput.getInputText();
        // Stays null unless captchaRequired; the request then passes null for both the captcha id
        // and the code, so a stale vcodeEntry is not sent.
        String verificationcode = null;
        if (captchaRequired) {
            verificationcode = identifierInput.getInputText();

            // With a captcha required but none loaded yet, a load starts and the attempt is
            // dropped; the user presses login again once the image appears.
            if (vcodeEntry == null) {
                loadImageCode();
                return false;
            }
        }

        activity.setLoading(true);// 验证成功后再提交

        String encryptedPassword = "";
        // 密码rsa加密
        try {
            encryptedPassword = RSACoder.encrypt(RSACoder.publicKey, password, RSACoder.RSA_ECB_PKCS1PADDING);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通行证登陆
        LoginRequestUtil.txzLogin(
                account,
                encryptedPassword,
                captchaRequired ? vcodeEntry.getVcodeId() : null,
                captchaRequired ? verificationcode : null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                        switch (loginEntry.getErrorCode()) {
                            case "0000":// 成功，获取服务信息
                                getServerInfo(loginEntry.getSid());
                                break;
                            // The reply's url, sid and code are handed to a web page titled for
                            // SMS verification, and loading is cleared because this screen is
                            // replaced.
                            case "30030":// 手机短信验证
                                BaseLoginFragment fragment = new LoginWebFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "手机短信验证");
                                bundle.putString("url", loginEntry.getUrl());
                                bundle.putString("sid", loginEntry.getSid());
                                bundle.putString("code", loginEntry.getCode());
                                fragment.setArguments(bundle);
                                activity.replaceFragment(fragment);
                                activity.setLoading(false);
                                break;
                            // "30031" gets the same handling as any unlisted code.
                            case "30031":
                            default:
                                // Both counters default to 0, and parseInt throws
                                // NumberFormatException on null or non-numeric text, so a failed
                                // parse leaves zeros; if both fail, 0 >= 0 turns the captcha on.
                                int loginErrorCount = 0;
                                int pwdErrorCount = 0;
                                try {
                                    loginErrorCount = Integer.parseInt(loginEntry.getLoginErrorCount());
                                    pwdErrorCount = Integer.parseInt(loginEntry.getPwdErrorValidCount());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // Example: a login count of 2 with a threshold of 3 keeps the
                                // captcha hidden; a later reply with 3 and 3 reveals it, and it
                                // stays on.
                                if (loginErrorCount >= pwdErrorCount) {
                                    captchaRequired = true;
                                    identifierInput.setVisibility(View.VISIBLE);
                                    captchaImage.setVisibility(View.VISIBLE);
                                    identifierInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
                                }

                                ToastUtil.showText(getActivity(), loginEntry.getErrorMsg());
                                activity.setLoading(false);
                                break;
                        }
                        // Runs after every reply, so each attempt gets a fresh captcha; this is
                        // also what loads the first image after the failure that turns
                        // captchaRequired on.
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

    private void loadChannels() {
        LoginRequestUtil.getAllChannel(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ChannelEntry channelEntry = new Gson().fromJson(response, ChannelEntry.class);
                // Only a "0000" reply fills the footer; any other code or a network error leaves
                // it unchanged, with no message shown.
                if ("0000".equals(channelEntry.getErrorCode())) {
                    footerView.setDatas(getFooterItems(channelEntry, false), TXZLoginFragment.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("VolleyError=" + error.getMessage());
            }
        });
    }

    @Override
    public void itemClick(FooterItem footerItem) {
        // Every branch but the toast navigates through activity, so the click is dropped when the
        // base class holds no activity.
        if (activity == null) {
            return;
        }

        // Items are matched by display name against string resources, so any name matching neither
        // resource falls through to the web-page branch.
        if (footerItem.getName().equals(getString(R.string.login_footer_item_name_pass))) {
            ToastUtil.showText(getActivity(), "已经在通行证登录界面了！");
        } else if (footerItem.getName().equals(getString(R.string.login_footer_item_name_visitor))) {
            activity.replaceFragment(new UpgradeAccountFragment());
        } else {
            // Any other channel opens its url in a web page titled with the channel's name.
            BaseLoginFragment fragment = new LoginWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", footerItem.getName());
            bundle.putString("url", footerItem.getUrl());
            fragment.setArguments(bundle);
            activity.replaceFragment(fragment);
        }
    }
}
