/*
 * Hosts a web login page in a WebView and intercepts navigation to the login callback address
 * instead of letting the WebView follow it. A callback carrying a sid goes straight to
 * getServerInfo. Otherwise the URL's error code decides the outcome: a token exchange (code, then
 * access token, then session id, ending in getServerInfo), a return to the login fragment, or a
 * toast of the URL's error message. The title, start URL, sid and code all come from the fragment
 * arguments, read in getLoginTitle, and page start and finish toggle the activity's loading
 * indicator.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.entry.AccessTokenEntry;
import com.pingan.game.deepseaglory.login.entry.SessionIdEntry;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginWebFragment extends BaseLoginFragment {

    private WebView webView;
    private String url, sid, code;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_login_web;
    }

    @Override
    public String getLoginTitle() {
        // Besides returning the title, this is the only place url, sid and code are assigned, so
        // initData loads a page only if this ran first with a non-empty url; missing keys become
        // empty strings.
        final Bundle bundle = getArguments();
        if(bundle == null) {
            return "";
        }
        String extra = bundle.getString("title", ""); // 标题
        url = bundle.getString("url", ""); // 主页面
        sid = bundle.getString("sid", ""); // 回传的sid
        code = bundle.getString("code", "");
        return extra;
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected void initView() {
        webView = findView(com.pingan.gamecenter.R.id.webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置页面适配屏幕宽度
        // Overview mode starts the page zoomed out to its full width.
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new LoginPageClient());
    }

    @Override
    protected void initData() {
        // With an empty or missing url nothing is loaded, so no page callbacks and no loading
        // indicator follow.
        if(!StringUtil.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private class LoginPageClient extends WebViewClient {

        /**
         * Paired with onPageStarted: each page start turns loading on and each finish turns it
         * off.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.setLoading(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.setLoading(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final boolean result;
            // Matching is by substring, so any query after the callback address still matches;
            // returning true keeps the WebView from loading it.
            if(url.contains("https://m.portal.example/paguc.login")) { // 登录回调地址，由本页处理
                handleRedirect(url);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

    }

    private void handleRedirect(String url) {
        // The sid takes word characters only, so for a callback ending in sid=ab12&state=x the
        // value is ab12; a found sid overwrites the one from the arguments.
        Matcher matcher = Pattern.compile("sid=(\\w+)").matcher(url);
        if(matcher.find()) {
            sid = matcher.group(1);
            getServerInfo(sid);
        } else {
            // Without an errorCode parameter the code stays empty and falls through to the default
            // branch.
            String errorCode = "";
            Matcher errMatcher = Pattern.compile("errorCode=(\\d+)").matcher(url);
            if(errMatcher.find()) {
                errorCode = errMatcher.group(1);
            }
            switch (errorCode) {
                case "30032": // 重新获取令牌
                    requestAccessToken();
                    break;
                case "30033": // 返回登录页
                    activity.removeFragment(this);
                    activity.replaceFragment(new TXZLoginFragment());
                    break;
                default:
                    String errorMsg = "";
                    // The message runs up to the next & and is percent-decoded, e.g.
                    // errorMsg=bad%20code becomes "bad code"; if it is absent an empty toast is
                    // shown.
                    Matcher errMsgMatcher = Pattern.compile("errorMsg=([^&]+)").matcher(url);
                    if(errMsgMatcher.find()) {
                        errorMsg = Uri.decode(errMsgMatcher.group(1));
                    }
                    ToastUtil.showText(getActivity(), errorMsg);
                    break;
            }
        }
    }

    private void requestAccessToken() {
        // Uses the code from the arguments; only "0000" continues to the session lookup, other
        // codes toast the server message, and network errors are only logged.
        LoginRequestUtil.getAccessToken(code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AccessTokenEntry entry = new Gson().fromJson(response, AccessTokenEntry.class);
                if("0000".equals(entry.getErrorCode())) {
                    loadSessionByToken(entry.getAccess_token());
                } else {
                    ToastUtil.showText(getActivity(), entry.getErrorMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("getAccessToken() Error=" + error.getMessage());
            }
        });
    }

    private void loadSessionByToken(String token) {
        LoginRequestUtil.getSidByAccessToken(token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SessionIdEntry entry = new Gson().fromJson(response, SessionIdEntry.class);
                // A non-"0000" response ends the chain without any message to the user.
                if("0000".equals(entry.getErrorCode())) {
                    getServerInfo(entry.getResult().getSession_id());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("getSidByAccessToken() Error=" + error.getMessage());
            }
        });
    }

}
