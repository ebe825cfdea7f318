/*
 * Runs a Request on a worker thread. Requests marked WithSignature are signed in place first, and
 * requests marked WithWanLiTongHeader get member and login id headers from the logged-in WanLiTong
 * user. The shared API client then executes the request, and the result goes back through the
 * handler as a success message. signRequest and getHeaders are protected so subclasses can reuse
 * both steps with their own handling of the response.
 */
package com.pingan.gamecenter.thread;

import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.gamecenter.login.WanLiTongLoginService;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.gamecenter.request.wanlitong.WithWanLiTongHeader;
import com.pingan.jkframe.api.FieldEntry;
import com.pingan.jkframe.api.FieldEntryUtil;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.util.Md5Util;
import com.pingan.jkframe.util.StringUtil;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * An extension of {@link RequestThread } implementation that can sign HTTP
 * requests with different header, like WanLiTongUser User
 * 
 */
public class ApiRequestThread extends RequestThread {

    /**
     * Constructor
     */
    public ApiRequestThread(Handler handler, Request request) {
        super(handler, request);

    }

    /**
     * Builds the signature input from the request's field entries, sorted by FieldEntry's own
     * ordering, as each name followed by its value with no separators, then the sign key if it is
     * non-empty. For example, entries a=1 then b=x with key K give "a1bxK", which is hashed with
     * MD5 when the type is MD5 and with SHA-1 for any other type. The result is written back into
     * the request, so signing must happen before execute.
     */
    protected static void signRequest(Request request) {
        // A request that lacks WithSignature makes this throw IllegalArgumentException before any
        // field is read.
        Preconditions.checkArgument(request instanceof WithSignature, //
            "request must implements:" + WithSignature.class);

        List<FieldEntry> entries = FieldEntryUtil.getFieldEntries(request);
        Collections.sort(entries);
        StringBuilder sb = new StringBuilder();
        for (FieldEntry entry : entries) {
            sb.append(entry.getName());
            sb.append(entry.getValue()); // null will convert to "null"
        }
        WithSignature requestWithSignature = (WithSignature) request;
        if (!StringUtil.isNullOrEmpty(requestWithSignature.getSignKey())) {
            sb.append(requestWithSignature.getSignKey());
        }
        String signature = WithSignature.Type.MD5 == requestWithSignature.getType() ? Md5Util.md5(sb.toString())
                : Md5Util.sha1(sb.toString());
        requestWithSignature.setSignature(signature);
    }

    /**
     * Returns an empty list when the request lacks the marker interface or no user is logged in,
     * and the call then goes out without these headers.
     */
    protected List<NameValuePair> getHeaders(Request request) {
        List<NameValuePair> headers = Lists.newArrayList();
        if (request instanceof WithWanLiTongHeader) {
            WanLiTongUser user = ((WanLiTongLoginService) LoginServiceManager.INSTANCE
                .getLoginService(LoginService.Type.WAN_LI_TONG)).getUser();
            if (null != user) {
                headers.add(new BasicNameValuePair(WithWanLiTongHeader.HEADER_MEMBER_ID, user.getMemberId().getId()));
                headers.add(new BasicNameValuePair(WithWanLiTongHeader.HEADER_LOGIN_ID, user.getLoginId().getId()));
            }
        }
        return headers;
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

        // Headers are built only after signing, and the client's result is passed to
        // sendSuccessMessage without inspection.
        sendSuccessMessage(ApiServiceClientManager.INSTANCE.getClient().execute(request, getHeaders(request)));
    }

}
