/*
 * Takes an order from a caller, loads payment info for it, and submits a payment that may need an
 * AliPayUtil step before success is reported. The static launchers pack an OrderInfo into the
 * intent under request code 1005. onInternalInit reads that OrderInfo back, picks a test or
 * production AliPayConfig, and builds a PayView whose onPay callback sends GamePayRequest.
 * onLoginSuccess sends GamePayInfoRequest; its listener fills the view and stores the amount that
 * later pay requests carry. A pay response with an order id goes through AliPayUtil first, and one
 * without an order id is shown as paid at once.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameAliPayConfig;
import com.pingan.gamecenter.GameAliPayConfigTest;
import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.data.OrderInfo;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GamePayInfoRequest;
import com.pingan.gamecenter.request.GamePayInfoResponse;
import com.pingan.gamecenter.request.GamePayRequest;
import com.pingan.gamecenter.request.GamePayResponse;
import com.pingan.gamecenter.request.NoNetErrorResponseListener;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.PayView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.alipay.AliPayConfig;
import com.pingan.jkframe.alipay.AliPayUtil;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.StringUtil;

public class PayActivity extends BaseGameActivity {

    /**
     * Read from the intent in onInternalInit. Its appKey, count, questionId, answerId and orderId
     * shape both the pay-info and the pay requests.
     */
    private OrderInfo orderInfo;
    /**
     * Set from the pay-info response's getTdAmount. It is 0.0 until that response arrives, and
     * onPay sends whatever value it holds at tap time.
     */
    private double amount;

    private PayView payView;

    private AliPayUtil aliPayUtil;

    /**
     * Built from this class's name, so it differs from extra keys built from other class names.
     */
    public static final String INTENT_EXTRA_OBJ_ORDER_INFO = PayActivity.class.getName() + ".ORDER_INFO";

    public static void startPayForResult(Activity from, long count, String gameOrderId) {
        startPayForResult(from, count, gameOrderId, null);
    }

    /**
     * questionId may be null; onPay then sends the game order id instead of question info.
     */
    public static void startPayForResult(Activity from, long count, String gameOrderId, String questionId) {
        OrderInfo orderInfo = new OrderInfo(GameCenter.getAppKey(), gameOrderId, count, questionId);

        Intent intent = new Intent(from, PayActivity.class);
        intent.putExtra(INTENT_EXTRA_OBJ_ORDER_INFO, orderInfo);

        from.startActivityForResult(intent, 1005);
    }

    /**
     * Sets itemName after construction and passes no questionId, so pay requests carry the game
     * order id.
     */
    public static void startPayForResult(Activity from, String itemName, long count, String gameOrderId) {
        OrderInfo orderInfo = new OrderInfo(GameCenter.getAppKey(), gameOrderId, count, null);
        orderInfo.itemName = itemName;

        Intent intent = new Intent(from, PayActivity.class);
        intent.putExtra(INTENT_EXTRA_OBJ_ORDER_INFO, orderInfo);

        from.startActivityForResult(intent, 1005);
    }

    /**
     * Of all the launchers, only this one registers an ActivityResultCallback, under the same
     * request code 1005.
     */
    public static void startPayForResult(Activity from, long count, String gameOrderId, String questionId,
            ActivityResultCallback callback) {
        processActivityCallback(1005, callback);

        OrderInfo orderInfo = new OrderInfo(GameCenter.getAppKey(), gameOrderId, count, questionId);

        Intent intent = new Intent(from, PayActivity.class);
        intent.putExtra(INTENT_EXTRA_OBJ_ORDER_INFO, orderInfo);

        from.startActivityForResult(intent, 1005);
    }

    /**
     * Takes an explicit appKey instead of GameCenter.getAppKey(). resolveAppKey still falls back
     * to the GameCenter key when this value is null or empty.
     */
    public static void startPayForResult(Activity from, String appKey, long count, String gameOrderId, String questionId,
            String answerId) {
        OrderInfo orderInfo = new OrderInfo(appKey, gameOrderId, count, questionId, answerId);

        Intent intent = new Intent(from, PayActivity.class);
        intent.putExtra(INTENT_EXTRA_OBJ_ORDER_INFO, orderInfo);

        from.startActivityForResult(intent, 1005);
    }

    @Override
    protected void onInternalInit(Bundle savedInstanceState) {

        // Any ApiServiceMeta type other than "prod", including null, selects the test AliPay
        // config.
        boolean useTest = !"prod".equals(ApiServiceMeta.getType());

        AliPayConfig payConfig = useTest ? new GameAliPayConfigTest() : new GameAliPayConfig();
        aliPayUtil = new AliPayUtil(payConfig);

        orderInfo = (OrderInfo) getIntent().getSerializableExtra(INTENT_EXTRA_OBJ_ORDER_INFO);
        // PayView displays the order; its onPay callback reports the chosen payment sources and
        // coupon id.
        payView = new PayView(this, orderInfo, new PayView.OnPayViewListener() {

            @Override
            public void onPay(boolean pointFlag, boolean balanceFlag, boolean alipayFlag, long couponId) {

                // The token is read from GameUserManager at tap time, and amount is whatever the
                // last pay-info response set.
                GamePayRequest request = new GamePayRequest(GameUserManager.INSTANCE.getUser().getToken(), resolveAppKey(),
                        GameCenter.getServerId(), amount, orderInfo.count);
                // Each choice is sent as 1 or 0. For example, points and AliPay without balance
                // gives flags 1, 0, 1.
                request.setPointFlag(pointFlag ? 1 : 0);
                request.setBalanceFlag(balanceFlag ? 1 : 0);
                request.setAlipayFlag(alipayFlag ? 1 : 0);
                request.setCouponId(couponId);

                // Question info and game order id are exclusive: a non-empty questionId sends
                // questionId with answerId, otherwise only orderId is sent.
                if (!StringUtil.isNullOrEmpty(orderInfo.questionId)) {
                    request.setQuestionInfo(orderInfo.questionId, orderInfo.answerId);
                } else {
                    request.setGameOrderId(orderInfo.orderId);
                }

                RequestManager.INSTANCE.startRequest(new OnApiResponseListener(PayActivity.this) {

                    @Override
                    public void onRequestApiError(Request request, ApiException exception) {
                        // Base error handling runs first, then a failure ResultActivity opens.
                        // This activity is not finished, so the user returns to the pay screen.
                        super.onRequestApiError(request, exception);
                        ResultActivity.startActivity(PayActivity.this, Resources.getString(StringId.pay),
                                Resources.getString(StringId.result_fail_pay), Resources.getString(StringId.result_fail_pay_content),
                                false);
                    }

                    @Override
                    public void onRequestSuccess(Request successRequest, Response response) {
                        final GamePayResponse payResponse = (GamePayResponse) response;
                        String orderId = payResponse.getOrderId();
                        // A non-empty order id sends the payment through AliPayUtil; an empty one
                        // is treated as already paid and shows success at once.
                        if (!StringUtil.isNullOrEmpty(orderId)) {
                            // For the "local" service type the money is fixed at "0.01"; for any
                            // other type the pay amount is converted by StringUtil.getYuan.
                            String money = ("local".equals(ApiServiceMeta.getType())) ? "0.01" : StringUtil
                                    .getYuan(payResponse.getPayAmount());
                            String alipayOrder = aliPayUtil
                                    .createNewOrder(Resources.getString(StringId.alipay_order_subject),
                                            Resources.getString(StringId.alipay_order_subject), money, orderId);
                            aliPayUtil.startPay(alipayOrder, new AliPayUtil.OnAliPayResponseListener(PayActivity.this) {

                                // Only onSuccess is overridden here, so success is reported only
                                // after AliPayUtil confirms the payment.
                                @Override
                                public void onSuccess() {

                                    showPaySuccess(payResponse.getAmount());
                                }
                            });
                        } else {
                            showPaySuccess(payResponse.getAmount());
                        }

                    }
                }, request, RequestProgressConfig.sending(PayActivity.this));
            }
        });

        setContentView(payView);
        setTitleBarViews(null, new TitleBackButton(this, Resources.getString(StringId.pay)));
    }

    @Override
    protected void onLoginSuccess() {
        // Uses the current user's token, the resolved app key and the order count; the response
        // sets amount, which onPay later sends.
        RequestManager.INSTANCE.startRequest(payInfoListener, new GamePayInfoRequest(GameUserManager.INSTANCE.getUser().getToken(),
                resolveAppKey(), orderInfo.count), RequestProgressConfig.sending(this));
    }

    /**
     * As a field initializer this runs during construction, before onInternalInit or
     * onLoginSuccess can use it. onRetry resends the same pay-info request to this same listener.
     */
    private OnApiResponseListener payInfoListener = new NoNetErrorResponseListener(this) {

        @Override
        public void onRequestSuccess(Request request, Response response) {
            GamePayInfoResponse payInfoResponse = (GamePayInfoResponse) response;
            payView.updateInfo(payInfoResponse);

            amount = payInfoResponse.getTdAmount();
        }

        @Override
        protected void onRetry() {
            RequestManager.INSTANCE.startRequest(payInfoListener, new GamePayInfoRequest(GameUserManager.INSTANCE.getUser().getToken(),
                    resolveAppKey(), orderInfo.count), RequestProgressConfig.sending(PayActivity.this));
        }
    };

    /**
     * The order's own appKey wins; a null or empty one falls back to GameCenter.getAppKey().
     * Launchers other than the appKey overload already store that same key.
     */
    private String resolveAppKey() {
        String appKey = orderInfo.appKey;

        if (StringUtil.isNullOrEmpty(appKey)) {
            appKey = GameCenter.getAppKey();
        }

        return appKey;
    }

    /**
     * RESULT_OK is posted before the success ResultActivity opens and this screen finishes, so the
     * caller's result is set even though another screen appears. money fills the success content
     * string.
     */
    private void showPaySuccess(double money) {
        postResult(Activity.RESULT_OK);
        ResultActivity.startActivity(PayActivity.this, Resources.getString(StringId.pay),
                Resources.getString(StringId.result_success_pay),
                Resources.getString(StringId.result_success_pay_content, money), true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
