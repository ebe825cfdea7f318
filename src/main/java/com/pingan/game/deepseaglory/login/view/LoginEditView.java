/*
 * Builds a single labelled input field from an inflated layout: a left icon, an EditText, an
 * optional right icon, a divider and an error tip. setLoginEditType must be called before the
 * field is used, because checkInput, onFocusChange and onClick all read editType and would fail on
 * null. The view listens to its own EditText: focus changes recolor the icon and divider, validate
 * on blur, then pass the event on to the outer listener. Any edit hides the error tip. The right
 * icon clears ACCOUNT text or shows and hides a password, depending on the type.
 */
package com.pingan.game.deepseaglory.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.jkframe.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：登录页面输入文字框
 */
public class LoginEditView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener,
        TextWatcher
{
    private ImageView leftIcon;         // 左侧图标；如□手机标识图;
    private ImageView rightIcon;        // 右侧图标；如清除按钮、密码可见按钮
    private ImageView dividerIcon;         // 输入框下面的分割线图标
    private EditText editText;          // 输入框
    private TextView errorTipText;      // 错误提示信息；手机号码格式错误...
    private LinearLayout errorTipLayout;  // 错误提示信息布局
    private RelativeLayout editContainer;   // 输入框布局
    private LoginEditType editType;     // 输入框类型控制（该View是分为那种类型）
    /**
     * Kept on this view, not on the shared type, so each field has its own state. It starts
     * false (password hidden); onClick toggles it.
     */
    private boolean showPassword;       // 密码可见性（控制右侧图标点击变化用）
    /**
     * Remembered only when setHintText runs after a type is set. setLoginEditType then prefers it
     * to the type's own hint.
     */
    private int customHintResource;     // setHintText设置的输入提示，0为类型自带的提示
    /**
     * setOnFocusChangeListener is overridden to fill this field, because the inner EditText's
     * focus listener is this view itself.
     */
    private View.OnFocusChangeListener focusChangeListener;     // 外部焦点变化监听

    public LoginEditView(Context context)
    {
        this(context, null);
    }

    public LoginEditView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoginEditView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The child views are inflated here, so every setter below can use them straight after
        // construction.
        initViews(context);
    }

    /** 输入框各种不同类型 */
    public enum LoginEditType
    {
        /**
         * 手机号码输入框
         *      徽标：手机号码徽标
         *      清除按钮：无
         *      提示文字：请输入手机号
         *      错误表示：请输入正确的手机号
         *      是否选中：否（false）
         *      输入框类型：电话（EditorInfo.TYPE_CLASS_PHONE）
         *      长度：11位
         */
        PHONE(
                R.drawable.login_phone_num_img,
                0,
                R.string.login_phone_hint,
                R.string.login_error_phone,
                false,
                EditorInfo.TYPE_CLASS_PHONE,
                new InputFilter[] { new InputFilter.LengthFilter(11)}),
        /**
         * 账号输入框
         *      徽标：手机号码徽标
         *      清除按钮：清除按钮
         *      提示文字：账号提示
         *      错误表示：账号错误
         *      是否选中：否（false）
         *      输入框类型：文本（EditorInfo.TYPE_CLASS_TEXT）
         *      长度：100位
         */
        ACCOUNT(
                R.drawable.login_phone_num_img,
                R.drawable.login_account_clear,
                R.string.login_account_hint,
                R.string.login_error_account,
                false,
                EditorInfo.TYPE_CLASS_TEXT,
                new InputFilter[] { new InputFilter.LengthFilter(100)}),
        /**
         * 图形验证码输入框
         *      徽标：图形验证码徽标
         *      清除按钮：无
         *      提示文字：请输入图中的字符
         *      错误表示：图形识别码错误
         *      是否选中：否（false）
         *      输入框类型：文本（EditorInfo.TYPE_CLASS_TEXT）
         *      过滤器模式：4位
         */
        IDENTIFIER(
                R.drawable.login_identifier_img,
                0,
                R.string.login_identifier_hint,
                R.string.login_error_identifier,
                false,
                EditorInfo.TYPE_CLASS_TEXT,
                new InputFilter[] { new InputFilter.LengthFilter(4)}),
        /**
         * 密码输入框
         *      徽标：密码徽标
         *      右侧按钮：眼睛（可查看密码）
         *      提示文字：请输入密码
         *      错误表示：密码格式错误
         *      是否选中：否（false）
         *      输入框类型：密码（EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD）
         *      过滤器模式：16位
         */
        PASSWORD(
                R.drawable.login_password_img,
                R.drawable.login_password_eye,
                R.string.login_password_hint,
                R.string.login_error_password_format,
                false,
                EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD,
                new InputFilter[] { new InputFilter.LengthFilter(16)}),
        /**
         * 验证码输入框（短信验证码）
         *      徽标：验证码徽标
         *      清除按钮：无
         *      提示文字：请输入验证码
         *      错误表示：验证码错误
         *      是否选中：否（false）
         *      输入框类型：数字（EditorInfo.TYPE_CLASS_NUMBER）
         *      长度：8位
         */
        VERIFICATION(
                R.drawable.login_verification_code_tip,
                0,
                R.string.login_verification_hint,
                R.string.login_error_verification,
                false,
                EditorInfo.TYPE_CLASS_NUMBER,
                new InputFilter[] { new InputFilter.LengthFilter(8)}),
        /**
         * 重置密码输入框
         *      徽标：密码徽标
         *      清除按钮：无
         *      提示文字：请输入新密码
         *      错误表示：密码格式错误
         *      是否选中：否（false）
         *      输入框类型：密码（EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD）
         *      长度：16位
         */
        NEW_PASSWORD(
                R.drawable.login_password_img,
                0,
                R.string.login_forget_pwd_new_hint,
                R.string.login_error_password_format,
                false,
                EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD,
                new InputFilter[] { new InputFilter.LengthFilter(16)});

        public int leftImageResource;       // 左侧图标；如□手机标识图;
        /**
         * A value of 0 means the type has no right icon, and setLoginEditType then hides it.
         */
        public int rightImageResource;      // 右侧图标；如清除按钮、密码可见按钮
        public int hintTextResource;        // 提示文字
        public int errorTipResource;        // 错误提示文字
        /**
         * These fields live on the shared enum constants, so a change to one would apply to every
         * view of that type in the process; a view keeps its own state in its own fields.
         */
        public boolean selected;            // 输入框是否选中
        public int inputType;               // 输入框类型：数字，字母，密码等
        public InputFilter[] filters;       // 输入合法性限制，（可以控制长度）；详见 LengthFilter

        LoginEditType(int leftImageResource, int rightImageResource, int hintTextResource,
                      int errorTipResource, boolean selected, int inputType, InputFilter[] filters)
        {
            this.leftImageResource = leftImageResource;
            this.rightImageResource = rightImageResource;
            this.hintTextResource = hintTextResource;
            this.errorTipResource = errorTipResource;
            this.selected = selected;
            this.inputType = inputType;
            this.filters = filters;
        }
    }

    private void initViews(Context context)
    {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        inflate(context, R.layout.view_login_edit, this);
        editContainer = (RelativeLayout) findViewById(com.pingan.gamecenter.R.id.edit);      // 输入框布局
        leftIcon = (ImageView) findViewById(R.id.img_tip);             // 左侧图标；如□手机标识图;
        rightIcon = (ImageView) findViewById(R.id.img_right);          // 右侧图标
        dividerIcon = (ImageView) findViewById(R.id.img_dividing);     // 分割线
        editText = (EditText) findViewById(R.id.et_content);           // 输入框
        errorTipLayout = (LinearLayout) findViewById(R.id.error_tip);  // 错误提示信息布局
        errorTipText = (TextView) findViewById(com.pingan.gamecenter.R.id.tv_tip);            // 错误提示信息，如：手机号码格式错误...

        // This view handles its EditText's focus and text changes and its right icon's clicks
        // itself. Outside code hears only focus, through focusChangeListener.
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        rightIcon.setOnClickListener(this);
    }

    /**************************************设置输入框类型*******************************************/
    public void setLoginEditType(LoginEditType loginEditType)
    {
        this.editType = loginEditType;
        leftIcon.setImageResource(editType.leftImageResource);
        // For example, PHONE hides the right icon and PASSWORD shows the eye. ACCOUNT shows its
        // clear icon even while empty, until the first edit runs afterTextChanged.
        if(editType.rightImageResource == 0)
            rightIcon.setVisibility(GONE);
        else
        {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(editType.rightImageResource);
        }
        editText.setHint(customHintResource != 0 ? customHintResource : editType.hintTextResource);
        errorTipText.setText(loginEditType.errorTipResource);

        // InputType.TYPE_NULL is 0. Every type declared here has a non-zero class, so for them
        // this always applies.
        if(loginEditType.inputType != InputType.TYPE_NULL)      // 如果有输入类型
        {
            editText.setInputType(loginEditType.inputType);
        }

        // setFilters replaces any filters the EditText had, so the type's length limit, such as 11
        // for PHONE, becomes the only one.
        if(loginEditType.filters != null)                       // 输入合法性限制
        {
            editText.setFilters(loginEditType.filters);
        }
    }

    /**
     * 设置外部焦点变化监听
     * @param onFocusChangeListener
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener)
    {
        // The listener is not attached to this layout. onFocusChange calls it after its own
        // handling.
        focusChangeListener = onFocusChangeListener;
    }

    /**************************************设置文字框内容*******************************************/
    public void setHintText(int hintTextResource)
    {
        // Kept on this view, so its later setLoginEditType calls use the new hint and other
        // views of this type keep theirs.
        if(editType != null)    // 修改该View的输入提示
            customHintResource = hintTextResource;
        // The hint is applied at once either way. If no type is set yet it is not remembered, so a
        // later setLoginEditType puts the type's hint back.
        editText.setHint(hintTextResource);
    }

    public void setText(String text)
    {
        editText.setText(text);
    }

    public String getInputText()
    {
        // All checks use this trimmed text, so input made only of spaces counts as empty.
        return editText.getText().toString().trim();
    }

    public void setImeOptions(int imeOptions)
    {
        editText.setImeOptions(imeOptions);
    }

    public void setNextFocus(LoginEditView nextView)
    {
        editText.setNextFocusDownId(nextView.editText.getId());
    }

    /**************************************设置错误格式类型*******************************************/
    public void setErrorTipVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so a hidden tip takes no space.
        errorTipLayout.setVisibility(visible?VISIBLE:GONE);
    }

    public void setErrorText(int errorTipResource)
    {
        errorTipText.setText(errorTipResource);
    }

    public void setErrorText(String errorText)
    {
        errorTipText.setText(errorText);
    }

    /**
     * 检查输入框文字是否合法
     * @return false 如果不合法
     */
    public boolean checkInput()
    {
        // Each case sets the tip's visibility to the opposite of its result, so a passing check
        // also hides an earlier tip.
        boolean check = true;

        switch (editType)
        {
            case PHONE:
                check = !StringUtil.isNullOrEmpty(getInputText());      // 不为空
                if (check)                                              // 正则表达式格式
                    check = Pattern.matches("^[1][3456789]\\d{9}$", getInputText());
                // This always resets the tip text to the format message, replacing any exists
                // message the caller set, so the caller sets its text again before showing the
                // tip.
                setErrorText(R.string.login_error_phone);
                setErrorTipVisible(!check);
                break;
            case ACCOUNT:
                check = !StringUtil.isNullOrEmpty(getInputText());      // 不为空即可
                setErrorTipVisible(!check);
                break;
            case IDENTIFIER:
                check = !StringUtil.isNullOrEmpty(getInputText());      // 不为空
                if (check)                                              // 正则表达式格式
                    check = Pattern.matches("^[\\d\\w]{4}$", getInputText());
                setErrorTipVisible(!check);
                break;
            case PASSWORD:
            case NEW_PASSWORD:
                check = !StringUtil.isNullOrEmpty(getInputText());      // 不为空
                if (check)                                              // 正则表达式，数字、大小写字母
                {
                    String password = getInputText();
                    // The lookaheads reject values made only of lowercase letters or only of
                    // digits. The body then allows 6 to 16 letters, digits or underscores.
                    // "abcdef" and "123456" fail, while "abc123" and "ABCDEF" pass.
                    Pattern pattern = Pattern.compile("^(?![a-z]+$)(?!\\d+$)[A-Za-z0-9_]{6,16}$");
                    Matcher matcher = pattern.matcher(password);
                    check = matcher.find();
                    // Empty input shows the tip with whatever text was set before, because the
                    // text is only reset when the format check fails.
                    if (!check)
                        setErrorText(R.string.login_error_password_format);
                }
                setErrorTipVisible(!check);
                break;
            case VERIFICATION:
                check = !StringUtil.isNullOrEmpty(getInputText());      // 不为空即可
                setErrorTipVisible(!check);
                break;
        }
        return check;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Any edit hides the tip, so an error stays shown until the user types again.
        setErrorTipVisible(false);
        if (editType == LoginEditType.ACCOUNT)
        {
            // For ACCOUNT the clear icon shows only while there is text.
            rightIcon.setVisibility(getInputText().length() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        int tipColor;
        if (hasFocus)       // 聚焦
        {
            tipColor = getContext().getResources().getColor(R.color.login_edit_select);
            editContainer.setSelected(true);
        }
        else                // 不聚焦
        {
            tipColor = getContext().getResources().getColor(R.color.login_edit_hint);
            editContainer.setSelected(false);
            // Validation runs before the outer listener, so the fragment's handlers run with the
            // local tip already set.
            checkInput();
        }

        // mutate() gives this drawable its own state, so tinting it does not recolor other uses of
        // the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(),editType.leftImageResource)).mutate();
        DrawableCompat.setTint(drawable, tipColor);
        leftIcon.setImageDrawable(drawable);

        Drawable divideLineDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.login_dividing_line)).mutate();
        DrawableCompat.setTint(divideLineDrawable, tipColor);
        dividerIcon.setImageDrawable(divideLineDrawable);
        if (focusChangeListener != null)
        {
            // The outer listener receives the inner EditText as v, not this view.
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_right:    // 右侧图标进行用户交互
                // Only ACCOUNT and the two password types react to the icon. Other types ignore
                // it.
                switch (editType)
                {
                    case ACCOUNT:
                        // Clearing the text fires afterTextChanged, which hides the clear icon and
                        // the tip.
                        editText.setText("");
                        break;
                    case PASSWORD:
                    case NEW_PASSWORD:
                        int color;
                        // showPassword being true means the text is currently visible, so this
                        // branch masks it and grays the icon. The other branch shows plain text
                        // and highlights the icon. In both branches the cursor goes to the end of
                        // the trimmed text.
                        if (showPassword)
                        {
                            color = getContext().getResources().getColor(R.color.login_edit_hint);
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            editText.setSelection(getInputText().length());
                        }
                        else
                        {
                            color = getContext().getResources().getColor(R.color.login_edit_select);
                            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            editText.setSelection(getInputText().length());
                        }
                        Drawable drawable = DrawableCompat.wrap(
                                ContextCompat.getDrawable(getContext(), editType.rightImageResource)).mutate();
                        DrawableCompat.setTint(drawable, color);
                        rightIcon.setImageDrawable(drawable);
                        // Flipped on this view only, so other password fields keep their state.
                        showPassword = !showPassword;
                        break;
                }
                break;
        }
    }
}
