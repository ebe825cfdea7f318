/*
 * Debug panel that inflates a layout of test buttons and maps each click to an action. Most
 * buttons post a gamecenter event through EventBusUtil (login, account lookup, payment, logout,
 * update, page refresh), the two share buttons call WXShare, one reports the compressed size of a
 * bitmap, and one throws to end the process. Every button uses this view as its one click
 * listener, and onClick tells them apart by view id. The hide button switches the other buttons
 * between VISIBLE and GONE, reading btnUserCenter's visibility as the current state.
 */
package com.pingan.game.deepseaglory.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.gamecenter.event.ChannelLoginEvent;
import com.pingan.gamecenter.event.ChannelLogoutEvent;
import com.pingan.gamecenter.event.ChannelPayEvent;
import com.pingan.gamecenter.event.GetChannelAccountEvent;
import com.pingan.gamecenter.event.NeedUpdateEvent;
import com.pingan.gamecenter.event.PageFreshEvent;
import com.pingan.gamecenter.util.EventBusUtil;
import com.pingan.gamecenter.util.WXShare;
import com.pingan.jkframe.util.ToastUtil;

public class LoginTestView extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private Button btnLogin;
    private Button btnUserCenter;
    private Button btnGetAccount;
    private Button btnPay;
    private Button btnLogout;
    private Button btnShareSession;
    private Button btnShareTimeline;
    private Button btnHideTest;
    private Button btnUpgrade1;
    private Button btnUpgrade2;
    private Button btnPageFresh;
    private Button btnDeleteApk;
    private Button btnPush;
    private Button btnIconSize;
    private Button btnCrash;

    public LoginTestView(Context context) {
        this(context, null);
    }

    public LoginTestView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here with a null AttributeSet and style 0, so every way
     * of building the view inflates the layout and wires the buttons before any click can arrive.
     */
    public LoginTestView(Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Fills the order fields; cpOrderId is the current epoch milliseconds as a decimal string, so
     * a view built at 1541064957917 ms gets that text as its id.
     */
    private void initDefaults() {
        this.waresId = 1;
        this.price = 1;
        this.cpPrivateInfo = "cpprivateinfo123456";
        this.cpOrderId = System.currentTimeMillis() + "";
        this.waresName = "10个水晶";
        this.notifyUrl = "http://192.168.0.140:8094/monizhuang/api?type=100";
    }

    /**
     * Inflates the layout with this view as its root, so the findViewById calls below search this
     * view's own children; they must run after inflate or they return null and the listener calls
     * throw NullPointerException.
     */
    private void initViews(final Context context) {
        inflate(context, R.layout.view_login_test, this);
        this.context = context;
        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException while the view is being built.
        this.activity = (Activity) context;
        // The login button's id comes from com.appchina.sdk.R rather than this module's R, and
        // onClick matches that same constant, so the layout must declare the button under that id.
        this.btnLogin = (Button) findViewById(com.appchina.sdk.R.id.btn_login);
        this.btnUserCenter = (Button) findViewById(R.id.btn_usercenter);
        this.btnGetAccount = (Button) findViewById(R.id.btn_get_account);
        this.btnPay = (Button) findViewById(R.id.btn_pay);
        this.btnLogout = (Button) findViewById(R.id.btn_logout);
        this.btnShareSession = (Button) findViewById(R.id.btn_share_session);
        this.btnShareTimeline = (Button) findViewById(R.id.btn_share_timeline);
        this.btnHideTest = (Button) findViewById(R.id.btn_hide_test);
        this.btnUpgrade1 = (Button) findViewById(R.id.btn_upgrade1);
        this.btnUpgrade2 = (Button) findViewById(R.id.btn_upgrade2);
        this.btnPageFresh = (Button) findViewById(R.id.btn_page_fresh);
        this.btnDeleteApk = (Button) findViewById(R.id.btn_delete_apk);
        this.btnPush = (Button) findViewById(R.id.btn_push);
        this.btnIconSize = (Button) findViewById(R.id.btn_icon_size);
        this.btnCrash = (Button) findViewById(R.id.btn_crash);
        // Each button is given this view as its listener, so every click goes through the single
        // onClick switch.
        this.btnLogin.setOnClickListener(this);
        this.btnUserCenter.setOnClickListener(this);
        this.btnGetAccount.setOnClickListener(this);
        this.btnPay.setOnClickListener(this);
        this.btnLogout.setOnClickListener(this);
        this.btnShareSession.setOnClickListener(this);
        this.btnShareTimeline.setOnClickListener(this);
        this.btnHideTest.setOnClickListener(this);
        this.btnUpgrade1.setOnClickListener(this);
        this.btnUpgrade2.setOnClickListener(this);
        this.btnPageFresh.setOnClickListener(this);
        this.btnDeleteApk.setOnClickListener(this);
        this.btnPush.setOnClickListener(this);
        this.btnIconSize.setOnClickListener(this);
        this.btnCrash.setOnClickListener(this);
        // Runs last, after all buttons are bound, so the order fields are set once per view
        // instance.
        this.initDefaults();
    }

    private int waresId;
    private float price;
    private String cpPrivateInfo;
    private String cpOrderId;
    private String waresName;
    private String notifyUrl;

    /**
     * Changes every test button except btnHideTest, which stays visible so the panel can be
     * brought back, and swaps its label to match the new state.
     */
    private void setButtonVisible(final boolean visible) {
        if (visible) {
            btnLogin.setVisibility(VISIBLE);
            btnUserCenter.setVisibility(VISIBLE);
            btnGetAccount.setVisibility(VISIBLE);
            btnPay.setVisibility(VISIBLE);
            btnLogout.setVisibility(VISIBLE);
            btnShareSession.setVisibility(VISIBLE);
            btnShareTimeline.setVisibility(VISIBLE);
            btnUpgrade1.setVisibility(VISIBLE);
            btnUpgrade2.setVisibility(VISIBLE);
            btnPageFresh.setVisibility(VISIBLE);
            btnDeleteApk.setVisibility(VISIBLE);
            btnPush.setVisibility(VISIBLE);
            btnIconSize.setVisibility(VISIBLE);
            btnCrash.setVisibility(VISIBLE);
            btnHideTest.setText("隐藏测试按钮");
        } else {
            btnLogin.setVisibility(GONE);
            btnUserCenter.setVisibility(GONE);
            btnGetAccount.setVisibility(GONE);
            btnPay.setVisibility(GONE);
            btnLogout.setVisibility(GONE);
            btnShareSession.setVisibility(GONE);
            btnShareTimeline.setVisibility(GONE);
            btnUpgrade1.setVisibility(GONE);
            btnUpgrade2.setVisibility(GONE);
            btnPageFresh.setVisibility(GONE);
            btnDeleteApk.setVisibility(GONE);
            btnPush.setVisibility(GONE);
            btnIconSize.setVisibility(GONE);
            btnCrash.setVisibility(GONE);
            btnHideTest.setText("显示测试按钮");
        }
    }

    @Override
    public void onClick(final View v) {
        // Ids without a case fall out of the switch and do nothing.
        switch (v.getId()) {
            case com.appchina.sdk.R.id.btn_login:
                EventBusUtil.post(new ChannelLoginEvent());
                break;
            case R.id.btn_get_account:
                EventBusUtil.post(new GetChannelAccountEvent());
                break;
            case R.id.btn_pay:
                // The payload is a fixed JSON string whose values are all quoted strings, so every
                // click sends the same order id and the same fields.
                ChannelPayEvent payEvent = new ChannelPayEvent(
                        "{\"waresid\":\"1\",\"price\":\"1\",\"cpprivateinfo\":\"cpprivateinfo123456\",\"cporderid\":\"1541064957917\",\"waresname\":\"10个水晶\",\"notifyurl\":\"http://192.168.0.140:8094/monizhuang/api?type=100\"}");
                EventBusUtil.post(payEvent);
                break;
            case R.id.btn_logout:
                EventBusUtil.post(new ChannelLogoutEvent());
                break;
            case R.id.btn_hide_test:
                // If btnUserCenter is GONE the buttons are shown, otherwise they are hidden, so
                // one button toggles both ways.
                setButtonVisible(btnUserCenter.getVisibility() == GONE);
                break;
            case R.id.btn_share_session:
                // Same call as the timeline share except the last argument, false here and true
                // there.
                WXShare.getInstance()
                        .shareWebpage(getContext(), "https://m.game-portal.example/?act=ios_game&st=main&track_u=pingtaiqudao#downLoadBra", "title", "content content content", "https://cdn.game-assets.example/game/upload/2018_08/15342349271208.png", "webpage", false);
                break;
            case R.id.btn_share_timeline:
                WXShare.getInstance()
                        .shareWebpage(getContext(), "https://m.game-portal.example/?act=ios_game&st=main&track_u=pingtaiqudao#downLoadBra", "title", "content content content", "https://cdn.game-assets.example/game/upload/2018_08/15342349271208.png", "webpage", true);
                break;
            case R.id.btn_upgrade1:
                // Differs from the second upgrade button only in the first argument, 0 here and 1
                // there; 101 and the package URL are the same.
                EventBusUtil.post(new NeedUpdateEvent(0, 101, "https://cdn.game-assets.example/game/upload/apk/2018/03/15/230739/HZMahjong-104.apk"));
                break;
            case R.id.btn_upgrade2:
                EventBusUtil.post(new NeedUpdateEvent(1, 101, "https://cdn.game-assets.example/game/upload/apk/2018/03/15/230739/HZMahjong-104.apk"));
                break;
            case R.id.btn_page_fresh:
                EventBusUtil.post(new PageFreshEvent());
                break;
            case R.id.btn_icon_size:
                // Decodes the drawable, converts it with WXShare.getBitmapBytes and shows the byte
                // length in whole kilobytes; integer division truncates, so 30000 bytes shows as
                // 29K and anything under 1024 bytes as 0K.
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_bg);
                byte[] bytes = WXShare.getBitmapBytes(bitmap, true);
                int size = bytes.length;
                ToastUtil.showText(getContext(), "图片转换后大小为：" + (size / 1024) + "K");
                break;
            case R.id.btn_crash:
                // Nothing on the click path catches this NullPointerException, so it reaches the
                // thread's uncaught-exception handling and ends the process.
                throw new NullPointerException("bugly崩溃测试");
        }
    }
}
