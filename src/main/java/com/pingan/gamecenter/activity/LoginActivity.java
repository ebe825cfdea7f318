/*
 * Shows a login form and turns each commit into a login request for one of two LoginService types,
 * then stores the returned user and returns RESULT_OK to the caller. For YI_ZHANG_TONG, the
 * password first goes through an RSA encrypter, and the encrypter's callback builds and sends the
 * request. For any other type, the first commit asks the WAN_LI_TONG service for a validate image
 * only to obtain its cookies; later commits reuse those cookies or the view's own. Both paths end
 * in LoginResponseListener, which either finishes with a logged-in user or shows the error and may
 * reveal the validate image.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameCenterApiError;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.YiZhangTongRsaEncrypter;
import com.pingan.gamecenter.util.YiZhangTongRsaEncrypterCallback;
import com.pingan.gamecenter.view.LoginView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.DialogUtil;

/**
 * Acts as its own LoginView listener, so commit and registration clicks in the view arrive at
 * onCommit and onRegistration.
 */
public class LoginActivity extends BaseGameActivity implements LoginView.OnLoginClickListener {

    private LoginView loginView;

    /**
     * Stays null until a validate-image fetch succeeds. While it is null, every non-YI_ZHANG_TONG
     * commit fetches again instead of sending a login directly.
     */
    private String validateImageCookies = null;
    /**
     * Created lazily on the first YI_ZHANG_TONG commit and then kept, so later commits call
     * encrypt at once instead of waiting for onEncrypterReady.
     */
    private YiZhangTongRsaEncrypter rsaEncrypter;
    /**
     * Copied from each commit because the encrypter callback is built once; it reads these fields,
     * so it uses the latest commit's username and code.
     */
    private String yztUsername;
    private String yztValidateCode;

    public static void startLoginForResult(Activity from) {
        LoginActivity.startLoginForResult(from, null);
    }

    /**
     * The optional callback is registered under 1000, the same request code passed to
     * startActivityForResult.
     */
    public static void startLoginForResult(Activity from, ActivityResultCallback callback) {
        processActivityCallback(1000, callback);
        Intent intent = new Intent(from, LoginActivity.class);
        from.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onInternalInit(Bundle savedInstanceState) {
        disableLoginCheck();

        loginView = new LoginView(this, this);
        setContentView(loginView);
        setTitleBarViews(null, new TitleBackButton(this, Resources.getString(StringId.login)));
    }

    @Override
    public void onCommit(final LoginService.Type type, final String username, final String password, final String validateCode) {

        if (type == LoginService.Type.YI_ZHANG_TONG) {
            yztUsername = username;
            yztValidateCode = validateCode;

            if (rsaEncrypter == null) {
                rsaEncrypter = new YiZhangTongRsaEncrypter(this, new YiZhangTongRsaEncrypterCallback() {

                    @Override
                    protected void encryptedValue(String encryptedText) {
                        // Runs once per finished encryption; the image id is read from the view at
                        // that moment, not at commit time.
                        GameLoginRequest request = GameLoginRequest.yizhangtong(yztUsername, encryptedText, yztValidateCode,
                                loginView.getImageId());
                        RequestManager.INSTANCE.startRequest(new LoginResponseListener(LoginActivity.this), request,
                                RequestProgressConfig.sending(LoginActivity.this, false));
                    }

                    @Override
                    protected void onEncrypterReady() {
                        // The first encryption waits for the encrypter to report ready; it
                        // encrypts the password of the commit that created the encrypter.
                        rsaEncrypter.encrypt(password);
                    }
                });
            } else {
                rsaEncrypter.encrypt(password);
            }

        } else {

            // The validate image itself is not displayed here; only its cookies are kept, and the
            // login is sent with a null validate code.
            if (validateImageCookies == null) {

                LoginServiceManager.INSTANCE.getLoginService(LoginService.Type.WAN_LI_TONG)
                        .requestForValidateImage(new LoginService.ValidateImageCallback() {

                    @Override
                    public void onValidateImageSuccess(LoginService.Type type, Bitmap image, long requestTime, String cookies,
                            String imageId) {

                        validateImageCookies = cookies;

                        GameLoginRequest request = GameLoginRequest.wanlitong2(username, password, null, cookies);
                        RequestManager.INSTANCE.startRequest(new LoginResponseListener(LoginActivity.this), request,
                                RequestProgressConfig.sending(LoginActivity.this));
                    }

                    @Override
                    public void onValidateImageFailure(LoginService.Type type) {
                        // On failure the cookies stay null, so the next commit repeats the fetch.
                        DialogUtil.showHintDialog(LoginActivity.this, Resources.getString(StringId.error_net_error));
                    }
                });

            } else {

                // If the view currently shows its validate image, the typed code goes with the
                // view's cookies; otherwise the cookies stored from the first fetch are reused.
                GameLoginRequest request = GameLoginRequest.wanlitong2(username, password, validateCode, loginView.isValidateImageVisible()
                        ? loginView.getValidateImageCookies() : validateImageCookies);
                RequestManager.INSTANCE.startRequest(new LoginResponseListener(LoginActivity.this), request,
                        RequestProgressConfig.sending(LoginActivity.this));
            }
        }
    }

    @Override
    public void onRegistration(LoginService.Type type) {
        RegistrationActivity.startRegistrationForResult(this);
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK under request code 1001 closes this screen with RESULT_OK, as a successful
        // login does; any other result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            postResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class LoginResponseListener extends OnApiResponseListener {

        public LoginResponseListener(BaseGameActivity activity) {
            super(activity);
        }

        @Override
        public void onRequestApiError(Request request, ApiException exception) {
            ApiError error = exception.getApiError();

            // Dismissing the error dialog refreshes the code image in loginView.
            DialogUtil.showHintDialog(LoginActivity.this, error.getErrorMessage(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loginView.refreshCodeImage();
                }
            });

            // Only a GameCenterApiError with error code "1111" reveals the validate image; after
            // that, commits send the view's cookies and the typed code.
            if (error instanceof GameCenterApiError && "1111".equals(((GameCenterApiError) error).getErrorCode())) {
                loginView.showValidateImage();
            }
        }

        @Override
        public void onRequestSuccess(Request request, Response response) {
            GameLoginResponse loginResponse = (GameLoginResponse) response;

            // The user is stored before the result is posted, so the caller already finds it in
            // GameUserManager when RESULT_OK arrives.
            GameUserManager.INSTANCE.login(loginResponse.getGameUser());

            postResult(Activity.RESULT_OK);
            finish();
        }
    }

}
