/*
 * Builds an exchange form with rows for game coin name, coin count, credits, username, an editable
 * amount, the fee and the total, plus a confirm button at the bottom. The constructor stores the
 * listener and then calls init, which builds the rows and keeps the value views in fields.
 * updateInfo later fills those views from a GameExchangeInfoResponse, stores the rates and
 * recomputes the fee. After that, each edit of the amount recomputes the fee and total through a
 * TextWatcher. The button passes the current amount to the listener.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameExchangeInfoResponse;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;

/**
 * Lint is told to ignore the missing (Context, AttributeSet) constructor, so this view cannot be
 * inflated from XML and is always created in code with a listener.
 */
@SuppressLint("ViewConstructor")
public class ExchangeView extends BaseActivityView {
    /**
     * Called on each button click and not null-checked there, so callers must pass a non-null
     * listener.
     */
    private OnExchangeListener listener;

    private TextView gameCoinNameView;
    private TextView gameCoinCountView;
    private TextView wltCreditsView;
    private TextView wltUsernameView;
    private EditText amountInput;
    private TextView feeView;
    private TextView totalFeeView;

    /**
     * The two rates and feeRate stay 0 until updateInfo runs, so refreshFee shows 0 for both fee
     * and total before then.
     */
    private int tdChangeWLTRate;
    private int tdChangeGameRate;
    private double feeRate;

    /**
     * super(context) has already set the background and padding, which init relies on through
     * createContentView and leftRightPadding.
     */
    public ExchangeView(Context context, OnExchangeListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    /**
     * 刷新 手续费
     * @param value 充值的金额
     */
    private void refreshFee(long value) {
        // Converting the rates to double keeps fractions that int division would drop. For
        // example, input 5000 with WLT rate 100 and game rate 1 gives 50.0; a feeRate of 0.01 then
        // gives fee 0.5 and total 50.5. Without a WLT rate (0) the amount is 0.
        double amount = tdChangeWLTRate == 0 ? 0 : (value / Double.valueOf(tdChangeWLTRate)) * Double.valueOf(tdChangeGameRate);
        // With feeRate 0 (the default before updateInfo), the fee is 0 and the total equals the
        // amount.
        double fee = feeRate * amount;

        feeView.setText(Resources.getString(StringId.exchange_fee_value, fee));
        totalFeeView.setText(Resources.getString(StringId.exchange_fee_value, amount + fee));
    }

    /**
     * 获取输入框中的值
     * @return
     */
    protected long getInputValue() {
        // Empty text counts as 0. The number input type together with the 12-character length
        // limit keeps values well inside long range, but any non-digit text would make
        // Long.valueOf throw NumberFormatException.
        return ViewUtil.isTextViewEmpty(amountInput) ? 0 : Long.valueOf(ViewUtil.getTextViewString(amountInput));
    }
    
    /**
     * 初始化
     * @param context The View's context
     */
    public void init(Context context) {
        // Every row below goes into this scrolling content layout, not directly into this view.
        LinearLayout contentLayout = createContentView();
        
        // 订单信息
        TextView line = GameCenterViewUtil.createTextView(context, Color.GRAY);
        // The section header spans the full width and uses the app background, so it reads as a
        // divider above the rows.
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        leftRightPadding(line);
        line.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        line.setText(Resources.getString(StringId.pay_order_info));
        line.setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
        contentLayout.addView(line);

        LinearLayout layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);
        
        // 游戏币名称
        TextView view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_currency_name));
        layout.addView(view);
        
        gameCoinNameView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        // A width of 0 with weight 1 gives the value view the rest of the row's width, and right
        // gravity then puts its text against the right edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        gameCoinNameView.setGravity(Gravity.RIGHT);
        params.weight = 1;
        layout.addView(gameCoinNameView, params);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);

        // 游戏币数量
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_currency_amount));
        layout.addView(view);
        
        gameCoinCountView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        gameCoinCountView.setGravity(Gravity.RIGHT);
        params.weight = 1;
        layout.addView(gameCoinCountView, params);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);
        
        // 积分
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_wlt_credits));
        layout.addView(view);
        
        wltCreditsView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        wltCreditsView.setGravity(Gravity.RIGHT);
        params.weight = 1;
        layout.addView(wltCreditsView, params);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);

        // 用户名
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_wlt_username));
        layout.addView(view);
        
        wltUsernameView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        wltUsernameView.setGravity(Gravity.RIGHT);
        params.weight = 1;
        layout.addView(wltUsernameView, params);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);
        
        // 兑换金额
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_wlt_amount));
        layout.addView(view);
        
        amountInput = GameCenterViewUtil.createEditTextWithDefaultStyle(context);
        // Passes a limit of 12 characters and an error text formatted with the same 12, so the
        // limit and its message stay in step.
        GameCenterViewUtil.lengthFilter(context, amountInput, 12,
                Resources.getString(StringId.err_money_longth, 12));
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The default 5000 is set before the TextWatcher is attached, so it does not trigger
        // refreshFee; the fee rows stay empty until updateInfo or the first edit.
        amountInput.setText("5000");
        // Puts the cursor after the 4 digits of "5000", at the end of the text.
        amountInput.setSelection(4);
        amountInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            // Every change, including clearing the field (read as 0), recomputes fee and total
            // from the stored rates.
            public void afterTextChanged(Editable s) {
                refreshFee(getInputValue());
            }
        });

        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        layout.addView(amountInput, params);

        // This row uses the bottom item background, which closes the group of rows that started
        // under the header.
        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg_bottom));
        contentLayout.addView(layout);
        leftRightPadding(layout);
        
        // 手续费      
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.exchange_fee));
        layout.addView(view);
         
        feeView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        feeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        params.weight = 1;
        layout.addView(feeView, params);

        // A text view with no text and the app background, used as a gap between the fee group and
        // the total row.
        line = GameCenterViewUtil.createTextView(context, Color.GRAY);
        line.setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
        contentLayout.addView(line);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
        contentLayout.addView(layout);
        leftRightPadding(layout);
        
        // 总费用
        view = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
        view.setText(Resources.getString(StringId.total_fee));
        layout.addView(view);
        
        totalFeeView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
        params = new LinearLayout.LayoutParams(0
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        totalFeeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        params.weight = 1;
        layout.addView(totalFeeView, params);

        // With weight 1 and height 0, this spacer takes the leftover height. Because the
        // ScrollView fills its viewport, this pushes the button row to the bottom on tall screens.
        View spaceView = new View(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        contentLayout.addView(spaceView, params);

        layout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.app_bg));
        // 确定按钮
        Button exchangeButton = GameCenterViewUtil.createOrangeButton(context);
        layout.addView(exchangeButton);
        contentLayout.addView(layout);
        exchangeButton.setText(Resources.getString(StringId.exchange_sure));
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The amount is read when the button is tapped. The rates are not checked, so a
                // tap before updateInfo still reports the typed value.
                listener.onExchange(getInputValue());
            }
        });
    }
    
    /**
     * 更新信息
     * @param response
     */
    public void updateInfo(GameExchangeInfoResponse response) {
        // The display rows are filled straight from the response; the username comes from the
        // current GameUserManager user, not from the response.
        gameCoinNameView.setText(response.getGameCoinName());
        gameCoinCountView.setText(Resources.getString(StringId.amount, response.getGameCoinCount()));
        wltCreditsView.setText(Resources.getString(StringId.amount, response.getWanlitongPoint()));
        wltUsernameView.setText(GameUserManager.INSTANCE.getUser().getParterUserName());

        // The rates must be stored before refreshFee below, because it reads these fields.
        feeRate = response.getFeeRate();
        tdChangeWLTRate = response.getExchangeRate().tDChangeWLTRate;
        tdChangeGameRate = response.getExchangeRate().tDChangeGameRate;

        // Recomputes with whatever is in the input, for example the default 5000, so the fee rows
        // appear as soon as data arrives.
        refreshFee(getInputValue());
    }
    
    /**
     * The screen that creates this view implements this to receive the amount when the user
     * confirms.
     */
    public interface OnExchangeListener {
        /**
         * 兑换点击事件响应
         * @param value
         */
        public void onExchange(long value);
    }
}
