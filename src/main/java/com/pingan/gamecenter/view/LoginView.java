/*
 * Builds a login form in BaseActivityView's content area: a tab row, username and password rows, a
 * validation-code row with its image, a login button and a register link. The view listens to its
 * own tab row. onTabChanged switches the login type, updates the hints, clears the inputs, reloads
 * the code image and sets the code row's visibility: always shown for YI_ZHANG_TONG, and for
 * WAN_LI_TONG only after showValidateImage. The login button checks for empty fields in order and
 * passes the values to OnLoginClickListener.onCommit. The code image's cookies, id and timestamp
 * are read from ValidateImageView through getters.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.ViewUtil;

/**
 * 用户登录页面
 */
@SuppressLint("ViewConstructor")
public class LoginView extends BaseActivityView implements LoginTabView.OnLoginTabChangedListener {

    /**
     * Once showValidateImage sets this flag it stays true, so WAN_LI_TONG keeps showing the code
     * row after later tab switches.
     */
    private boolean validateImageShown;
    private EditText usernameInput;
    private EditText passwordInput;
    private LoginService.Type loginType;
    private ValidateImageView validateImage;
    private EditText validateCodeInput;
    private LinearLayout validateLayout;
    /**
     * The login button checks it for null; the register link calls it directly.
     */
    private OnLoginClickListener loginClickListener;

    /**
     * setupView later casts the context to Activity, so an Activity context is required.
     */
    public LoginView(Context context, OnLoginClickListener loginClick) {
        super(context);
        this.loginClickListener = loginClick;
        setupView(context);
    }

    /**
     * Callers can use this to know whether a validation code is expected with the credentials.
     */
    public boolean isValidateImageVisible() {
        return validateLayout.getVisibility() == View.VISIBLE;
    }

    public String getValidateImageCookies() {
        return validateImage.getValidateImageCookies();
    }

    public String getImageId() {
        return validateImage.getImageId();
    }

    public long getValidateImageTimestamp() {
        return validateImage.getTimestamp();
    }

    @Override
    public void onTabChanged(LoginService.Type type) {
        // The new type goes into loginType, which the login click and refreshCodeImage read later.
        loginType = type;
        // 壹账通时始终显示验证码输入框
        if (loginType == LoginService.Type.YI_ZHANG_TONG) {
            validateLayout.setVisibility(View.VISIBLE);
        } else {
            validateLayout.setVisibility((validateImageShown ? View.VISIBLE : View.GONE));
        }
        // The image is reloaded for the new type even when the code row stays hidden.
        validateImage.refreshCodeImage(type);
        // Clearing all three inputs prevents credentials typed for one account type from being
        // submitted under the other.
        usernameInput.setText(null);
        usernameInput.setHint(getUserNameHint(loginType));
        passwordInput.setText(null);
        passwordInput.setHint(getPasswordHint(loginType));
        validateCodeInput.setText(null);
    }

    /**
     * Only a visible code row fetches a new image; for example, WAN_LI_TONG before
     * showValidateImage makes no request.
     */
    public void refreshCodeImage() {
        if (validateLayout.getVisibility() == View.VISIBLE) {
            validateImage.refreshCodeImage(loginType);
        }
    }

    /**
     * The image is not refreshed here; callers can follow with refreshCodeImage.
     */
    public void showValidateImage() {
        this.validateImageShown = true;
        validateLayout.setVisibility(View.VISIBLE);
    }

    private void setupView(Context context) {
        // Matches LoginTabView's default selection, which is never reported to this listener.
        loginType = LoginService.Type.WAN_LI_TONG;
        LinearLayout contentLayout = createContentView();
        // 壹账通 挽力通选项
        LoginTabView tabView = new LoginTabView(context);
        tabView.setOnLoginTabChangedListener(this);
        contentLayout.addView(tabView);

        // 用户名
        LinearLayout userNameLayout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context,
                DrawableId.item_bg));
        contentLayout.addView(userNameLayout);
        TextView userNameTextView = GameCenterViewUtil.createItemTextView(context);
        userNameTextView.setText(Resources.getString(StringId.user_name));
        userNameLayout.addView(userNameTextView);
        usernameInput = GameCenterViewUtil.createEditTextWithDefaultStyle(context);
        usernameInput.setHint(getUserNameHint(loginType));
        userNameLayout.addView(usernameInput);

        // 密码
        LinearLayout passwordLayout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context,
                DrawableId.item_bg));
        contentLayout.addView(passwordLayout);

        TextView passwordTextView = GameCenterViewUtil.createItemTextView(context);
        passwordTextView.setText(Resources.getString(StringId.password));
        passwordLayout.addView(passwordTextView);
        passwordInput = GameCenterViewUtil.createEditTextWithDefaultStyle(context);
        passwordInput.setHint(getPasswordHint(loginType));
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordLayout.addView(passwordInput);

        // 验证码
        validateLayout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context,
                DrawableId.item_bg));
        // The code input is the only weighted child, so it takes whatever width remains after the
        // label and the 86x37 dp image with its 5 dp side margins.
        validateLayout.setWeightSum(1f);
        contentLayout.addView(validateLayout);

        TextView validCodeTextView = GameCenterViewUtil.createItemTextView(context);
        validCodeTextView.setText(Resources.getString(StringId.validate_code));
        validateLayout.addView(validCodeTextView);
        validateCodeInput = GameCenterViewUtil.createEditTextWithDefaultStyle(context, 0, -1);
        validateCodeInput.setHint(Resources.getString(StringId.validate_code_hint));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.PARAM_FILL_PARENT);
        params.gravity = Gravity.LEFT;
        params.weight = 1f;
        validateLayout.addView(validateCodeInput, params);

        // 验证码图片View
        validateImage = new ValidateImageView(context);
        params = new LinearLayout.LayoutParams(ViewUtil.dip2pixel(86), ViewUtil.dip2pixel(37));
        params.gravity = Gravity.CENTER;
        params.leftMargin = params.rightMargin = ViewUtil.dip2pixel(5);
        validateLayout.addView(validateImage, params);
        // The row starts hidden; only a tab change to YI_ZHANG_TONG or showValidateImage reveals
        // it.
        validateLayout.setVisibility(View.GONE);

        // 登录和注册
        LinearLayout loginButtonLayout = new LinearLayout(context);
        contentLayout.addView(loginButtonLayout);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the button area fill the remaining height of the content layout.
        params.weight = 1f;
        loginButtonLayout.setLayoutParams(params);
        loginButtonLayout.setOrientation(LinearLayout.VERTICAL);

        final Activity activity = (Activity) context;
        // 登录
        Button loginButton;
        loginButton = GameCenterViewUtil.createOrangeButton(context);
        loginButton.setText(Resources.getString(StringId.login));
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fields are checked in order: username, password, then the code only when its row
                // is visible. The first empty one shows a hint and stops. The code field's text is
                // passed even when the row is hidden.
                if (ViewUtil.isTextViewEmpty(usernameInput)) {
                    DialogUtil.showHintDialog(activity, Resources.getString(StringId.input_user_name));
                } else if (ViewUtil.isTextViewEmpty(passwordInput)) {
                    DialogUtil.showHintDialog(activity, Resources.getString(StringId.input_password));
                } else if (validateLayout.getVisibility() == View.VISIBLE && ViewUtil.isTextViewEmpty(validateCodeInput)) {
                    DialogUtil.showHintDialog(activity, Resources.getString(StringId.input_validate_code));
                } else if (loginClickListener != null) {
                    loginClickListener.onCommit(loginType,  ViewUtil.getTextViewString(usernameInput),
                            ViewUtil.getTextViewString(passwordInput), ViewUtil.getTextViewString(validateCodeInput));
                }
            }
        });
        loginButtonLayout.addView(loginButton);

        // 注册链接
        SpannableStringBuilder sb = new SpannableStringBuilder(Resources.getString(StringId.register_now_or_no));
        // Both spans cover character offset 9 to the end of the register string. The offset is
        // fixed, so it has to match that string's wording.
        sb.setSpan(new ForegroundColorSpan(GameCenterViewUtil.COLOR_ORANGE), 9, sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new LoginView.RegisterSpan(), 9, sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView registerTextView = GameCenterViewUtil.createTextView(context);
        registerTextView.setGravity(Gravity.CENTER);
        registerTextView.setText(sb);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        loginButtonLayout.addView(registerTextView);
        refreshCodeImage();
    }

    /**
     * Any type other than YI_ZHANG_TONG, including null, gets the WAN_LI_TONG hint;
     * getPasswordHint follows the same rule.
     */
    private static final String getUserNameHint(LoginService.Type type) {
        return type == LoginService.Type.YI_ZHANG_TONG ? Resources.getString(StringId.yizhangtong_user_name) : Resources
                .getString(StringId.wanlitong_user_name);
    }

    private static final String getPasswordHint(LoginService.Type type) {
        return type == LoginService.Type.YI_ZHANG_TONG ? Resources.getString(StringId.yizhangtong_password) : Resources
                .getString(StringId.wanlitong_password);
    }

    /**
     * LoginView按钮点击事件接口
     */
    public interface OnLoginClickListener {
        void onCommit(LoginService.Type loginType, String usernameInput, String passwordInput, String validateCodeInput);

        void onRegistration(LoginService.Type loginType);
    }

    /**
     * 注册链接点击
     */
    private class RegisterSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Registration is always requested as WAN_LI_TONG, whichever tab is selected.
            loginClickListener.onRegistration(LoginService.Type.WAN_LI_TONG);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Replaces the default link styling with orange text and no underline.
            tp.setColor(GameCenterViewUtil.COLOR_ORANGE);
            tp.setUnderlineText(false);
        }
    }
}
