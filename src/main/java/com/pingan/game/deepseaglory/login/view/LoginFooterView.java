/*
 * Shows the footer under a login form: a title, a protocol image, and either a horizontal list of
 * FooterItems or a block of text. setContentText and setDatas each show one of the two and hide
 * the other, so whichever was called last decides what appears.
 */
package com.pingan.game.deepseaglory.login.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.login.FooterItem;
import com.pingan.game.deepseaglory.login.FooterListAdapter;

import java.util.List;

/**
 * 功能描述：登录页面Footer视图（用户播音协议，第三方登录图标）
 */
public class LoginFooterView extends LinearLayout
{
    private RecyclerView recyclerView;      // 第三方登录列表
    private TextView titleText;             // 标题
    private TextView contentText;           // 文字内容（内容只允许存在一个，要么第三方列表，要么文字）
    private ImageView protocolImage;        // 播音协议

    public LoginFooterView(Context context)
    {
        this(context, null);
    }

    public LoginFooterView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoginFooterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        inflate(context, R.layout.view_login_footer, this);
        recyclerView = (RecyclerView) findViewById(com.pingan.gamecenter.R.id.list);              // 第三方登录列表
        titleText = (TextView) findViewById(R.id.tv_footer_title);         // 标题
        contentText = (TextView) findViewById(R.id.tv_footer_text);        // 文字内容（内容只允许存在一个，要么第三方列表，要么文字）
        protocolImage = (ImageView) findViewById(R.id.img_protocol);        // 播音协议

        // The horizontal layout manager is set once here, and setDatas only swaps adapters.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 标题
     * @param title
     */
    public void setTitle(String title)
    {
        titleText.setText(title);
    }

    /**
     * 展示文字内容
     * @param contentText
     */
    public void setContentText(CharSequence contentText)
    {
        recyclerView.setVisibility(GONE);
        this.contentText.setVisibility(VISIBLE);
        this.contentText.setText(contentText);
    }

    /**
     * 展示第三方登录
     * @param footerItems
     */
    public void setDatas(List<FooterItem> footerItems, FooterListAdapter.FooterItemClickListener listener)
    {
        contentText.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        // Each call builds a new adapter and sets its click listener before attaching it.
        FooterListAdapter footerListAdapter = new FooterListAdapter(getContext(), footerItems);
        footerListAdapter.setFooterItemClickListener(listener);
        recyclerView.setAdapter(footerListAdapter);
    }

    /**
     * 播音协议图片设置
     * @param imageResId
     */
    public void setImageResource(int imageResId)
    {
        protocolImage.setImageResource(imageResId);
    }

    /**
     * 播音协议图片点击处理
     * @param imageClickListener
     */
    public void setImageClickListener(View.OnClickListener imageClickListener)
    {
        protocolImage.setOnClickListener(imageClickListener);
    }

    public void setImageVisible(boolean visible)
    {
        // GONE removes the image's space from the footer.
        protocolImage.setVisibility(visible?VISIBLE:GONE);
    }
}
