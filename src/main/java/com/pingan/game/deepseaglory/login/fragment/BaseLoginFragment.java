/*
 * Base screen for the login flow, hosted only by NativeLoginActivity. onAttach stores the host,
 * and the final onCreateView inflates the subclass layout, pushes the title and right-side control
 * choice to the host, then calls initView and initData in that order. It also builds footer
 * channel items by matching server channels against the channel lists held in LoginRequestUtil.
 * getServerInfo is the shared last step of a login: it turns a session id into an SSO key for the
 * host and always clears the host's loading state.
 */
package com.pingan.game.deepseaglory.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.activity.NativeLoginActivity;
import com.pingan.game.deepseaglory.login.FooterItem;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.login.entry.ChannelEntry;
import com.pingan.game.deepseaglory.login.entry.ServerInfoEntry;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 登录框架的基础Fragment
 */

public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before initView runs, so findView works only from initView onward.
     */
    protected View rootView;

    /**
     * Assigned in onAttach; onCreateView and the request callbacks below call it without a null
     * check.
     */
    protected NativeLoginActivity activity;
    public abstract String getLoginTitle();

    public static enum RightViewType {
        TEXT, BUTTON, NONE
    }

    /**
     * Order of the result is the pass item (if requested), then MAIN matches, then OTHER matches.
     * If channelEntry has no channels, only the optional pass item is returned.
     */
    public List<FooterItem> getFooterItems(ChannelEntry channelEntry,boolean addPassItem) {
        List<FooterItem> footerItems = new ArrayList<>();
        if(addPassItem){
            footerItems.add(new FooterItem(getString(R.string.login_footer_item_name_pass), R.drawable.login_pass_icon));
        }

        if (channelEntry.getChannels() != null) {
            // The four built-in codes are used only when neither configured list exists. Example:
            // server channels [qq, weibo, foo] with both lists null give two OTHER items, qq then
            // weibo.
            if (LoginRequestUtil.mainChannels == null && LoginRequestUtil.otherChannels == null) {
                addFootItem(footerItems, channelEntry.getChannels(), new String[]{
                        "qq", "weibo", "yiqianbao", "haoyisheng"}, FooterItem.LoginType.OTHER);
            }

            if (LoginRequestUtil.mainChannels != null) {
                addFootItem(footerItems, channelEntry.getChannels(), LoginRequestUtil.mainChannels, FooterItem.LoginType.MAIN);
            }

            if (LoginRequestUtil.otherChannels != null) {
                addFootItem(footerItems, channelEntry.getChannels(), LoginRequestUtil.otherChannels, FooterItem.LoginType.OTHER);
            }

        }

        return footerItems;
    }

    /**
     * Items follow the server's channel order, not the config order, because the server array is
     * the outer loop. Matching ignores case, and a code listed twice in config adds the same
     * channel twice.
     */
    public void addFootItem(List<FooterItem> footerItems, ChannelEntry.Channel[] channels, String[] config, FooterItem.LoginType loginType){
        for(ChannelEntry.Channel channelItem : channels){
            for(String item : config){
                if(item.equalsIgnoreCase(channelItem.getChannel())){
                    FooterItem footerItem = new FooterItem();
                    footerItem.setName(channelItem.getName());

                    switch (loginType){
                        case MAIN:
                            footerItem.setUrl(LoginRequestUtil.getMainChannelLoginUrl(channelItem.getChannel()));
                            footerItem.setLoginType(FooterItem.LoginType.MAIN);
                            break;
                        case OTHER:
                            footerItem.setUrl(LoginRequestUtil.getOtherChannelLoginUrl(channelItem.getChannel()));
                            footerItem.setLoginType(FooterItem.LoginType.OTHER);
                            break;
                        default:
                            break;
                    }

                    // The icon URL comes from the channel's path whichever login type was chosen.
                    footerItem.setImgUrl(channelItem.getPath());

                    footerItems.add(footerItem);
                }
            }
        }
    }

    public abstract RightViewType getRightViewType();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host is rejected here, since the rest of the class calls NativeLoginActivity
        // methods.
        if (context instanceof NativeLoginActivity) activity = (NativeLoginActivity) context;
        else throw new RuntimeException("BaseLoginFragment can only be added to the NativeLoginActivity");
    }

    /**
     * Final so every subclass gets the same setup order. Inflation must come first because
     * initView reads rootView through findView, and initView comes before initData because
     * initData uses the views it binds.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity.setTitleText(getLoginTitle());
        switch (getRightViewType()) {
            case BUTTON:
                activity.setRightTextVisible(false);
                activity.setRightBtnVisible(true);
                break;
            case TEXT:
                activity.setRightTextVisible(true);
                activity.setRightBtnVisible(false);
                break;
            case NONE:
                activity.setRightTextVisible(false);
                activity.setRightBtnVisible(false);
                break;
        }
        initView();
        initData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The cast is unchecked, so the caller's declared type decides the view type. A mismatch fails
     * with ClassCastException where the result is assigned.
     */
    protected <T> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void getServerInfo(String sid){
        LoginRequestUtil.getServerInfo(sid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ServerInfoEntry loginEntry = null;
                try {
                    loginEntry = new Gson().fromJson(response, ServerInfoEntry.class);
                } catch (JsonSyntaxException e) {
                    // A malformed body, like an empty one (null), counts as a failed login below.
                }
                // Only code "0000" counts as success; it hands the configs' SSO key to the host.
                if(loginEntry != null && "0000".equals(loginEntry.getCode()))
                {
                    activity.setLoginResult(loginEntry.getConfigs().getSsoKey());
                }
                else
                {
                    ToastUtil.showText(getActivity(), "登录失败");
                }
                // Loading is cleared on success and on failure, so callers that leave loading on
                // for a "0000" result rely on this.
                activity.setLoading(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, with no toast to the user.
                LogUtil.e("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });
    }
}
