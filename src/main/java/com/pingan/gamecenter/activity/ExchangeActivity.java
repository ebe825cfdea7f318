/*
 * Screen for exchanging an amount: once the login check passes it loads exchange info into an
 * ExchangeView, and when the user confirms an amount it sends an exchange request, tied to a game
 * order id if the launching intent has one. On success it sets RESULT_OK, fires any callback
 * registered through the static launchers, shows a success result screen and closes; on an API
 * error it shows a failure result screen and stays open. Every launcher uses request code 1006.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameExchangeInfoRequest;
import com.pingan.gamecenter.request.GameExchangeInfoResponse;
import com.pingan.gamecenter.request.GameExchangeRequest;
import com.pingan.gamecenter.request.NoNetErrorResponseListener;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.ExchangeView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;

public class ExchangeActivity extends BaseGameActivity {

    /**
     * Intent key for the optional order id, prefixed with the class name.
     */
    public final static String INTENT_EXTRA_OBJ_ORDER_ID = ExchangeActivity.class.getName()
            + ".ORDER_ID";

    public static void startExchangeForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ExchangeActivity.class),
                1006);
    }

    /**
     * Registers the callback for code 1006 before launching; a null callback leaves any earlier
     * one in place.
     */
    public static void startExchangeForResult(Activity activity, ActivityResultCallback callback) {
        processActivityCallback(1006, callback);
        startExchangeForResult(activity);
    }

    public static void startExchangeWithOrderIdForResult(Activity activity, String orderId) {
        Intent intent = new Intent(activity, ExchangeActivity.class);
        intent.putExtra(INTENT_EXTRA_OBJ_ORDER_ID, orderId);
        activity.startActivityForResult(intent, 1006);
    }

    public static void startExchangeWithOrderIdForResult(Activity activity, String orderId,
            ActivityResultCallback callback) {
        processActivityCallback(1006, callback);
        startExchangeWithOrderIdForResult(activity, orderId);
    }

    private ExchangeView exchangeView;

    /**
     * Shared by the first load in onLoginSuccess and by onRetry, which sends the same info request
     * again with a sending progress indicator.
     */
    private OnApiResponseListener exchangeInfoListener = new NoNetErrorResponseListener(this) {

        @Override
        public void onRequestSuccess(Request request, Response response) {
            // The response is cast to GameExchangeInfoResponse, so this listener must only be used
            // with GameExchangeInfoRequest.
            exchangeView.updateInfo((GameExchangeInfoResponse) response);
        }

        @Override
        protected void onRetry() {
            RequestManager.INSTANCE.startRequest(exchangeInfoListener,
                    new GameExchangeInfoRequest(GameUserManager.INSTANCE.getUser().getToken(),
                            GameCenter.getAppKey(),
                            GameCenter.getServerId()),
                    RequestProgressConfig.sending(ExchangeActivity.this));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInternalInit(Bundle savedInstanceState) {
        // May be null when the screen was started without an order id; it is passed to every
        // exchange request as is.
        final String orderId = getIntent().getStringExtra(INTENT_EXTRA_OBJ_ORDER_ID);
        exchangeView = new ExchangeView(this, new ExchangeView.OnExchangeListener() {

            @Override
            public void onExchange(final long amount) {
                GameExchangeRequest request = new GameExchangeRequest(
                        GameUserManager.INSTANCE.getUser()
                                .getToken(), GameCenter.getAppKey(),
                        GameCenter.getServerId(), amount);
                request.setGameOrderId(orderId);
                RequestManager.INSTANCE.startRequest(new OnApiResponseListener(ExchangeActivity.this) {

                    @Override
                    public void onRequestApiError(Request request, ApiException e) {
                        // Default error handling runs first, then the failure screen opens while
                        // this screen stays open.
                        super.onRequestApiError(request, e);
                        ResultActivity.startActivity(ExchangeActivity.this, Resources.getString(StringId.exchange),
                                Resources.getString(StringId.result_fail_exchange),
                                Resources.getString(StringId.result_fail_exchange_content),
                                false);
                    }

                    @Override
                    public void onRequestSuccess(Request request, Response response) {
                        // postResult comes before finish so the result is set in time and the
                        // registered callback fires once.
                        postResult(RESULT_OK);
                        GameExchangeRequest exchangeRequest = (GameExchangeRequest) request;
                        // The amount in the success text is read back from the sent request.
                        ResultActivity.startActivity(ExchangeActivity.this, Resources.getString(StringId.exchange),
                                Resources.getString(StringId.result_success_exchange),
                                Resources.getString(StringId.result_success_exchange_content,
                                        exchangeRequest.getAmount()),
                                true);
                        finish();
                    }

                }, request, RequestProgressConfig.sending(ExchangeActivity.this));
            }
        });
        setContentView(exchangeView);
        setTitleBarViews(null, new TitleBackButton(this, Resources.getString(StringId.exchange)));
    }

    @Override
    protected void onLoginSuccess() {
        // Runs after login is confirmed, either directly in onInit or after the login screen
        // returns OK, and only then loads the exchange info.
        RequestManager.INSTANCE
                .startRequest(exchangeInfoListener,
                        new GameExchangeInfoRequest(
                                GameUserManager.INSTANCE.getUser()
                                        .getToken(), GameCenter.getAppKey(), GameCenter.getServerId()),
                        RequestProgressConfig.sending(this));
    }

}
