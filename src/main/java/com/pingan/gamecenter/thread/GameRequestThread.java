/*
 * Adds status checking to ApiRequestThread. It uses the same signing and header steps, then casts
 * the response to BaseGameCenterResponse. A successful response becomes a success message, and any
 * other becomes an ApiException carrying the response's status code and message.
 */
package com.pingan.gamecenter.thread;

import android.os.Handler;

import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.request.BaseGameCenterResponse;
import com.pingan.gamecenter.request.GameCenterApiError;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;

/**
 * {@link BaseGameCenterRequest}的 {@link Thread}实现，检测返回值，
 * 如果statusId true发送onSuccess消息， statusId false 发送onApiError消息
 * 
 */
public class GameRequestThread extends ApiRequestThread {

    /**
     * Constructor
     */
    public GameRequestThread(Handler handler, Request request) {
        super(handler, request);
    }

    /**
     * @see com.pingan.jkframe.request.RequestThread#internalRun()
     */
    @Override
    protected void internalRun() {
        Request request = getRequest();
        if (request instanceof WithSignature) {
            signRequest(request);
        }
        // The cast throws ClassCastException if the client returns any other response type.
        BaseGameCenterResponse response = (BaseGameCenterResponse) ApiServiceClientManager.INSTANCE.getClient().execute(
            request, getHeaders(request));
        // A null response sends neither a success message nor an error message.
        if (response != null) {
            if (response.isSuccess()) {
                // statusId true 发送onSuccess消息
                sendSuccessMessage(response);
            } else {
                // statusId false 发送onApiError消息
                sendApiErrMessage(new ApiException(new GameCenterApiError(response.getStatusCode(), response
                    .getMessage())));
            }
        }
    }

}
