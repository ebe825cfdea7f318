/*
 * Checks the rules each form applies before anything is sent. PayView and ExchangeView are built
 * straight into a bare Activity, with listeners that append each call to the shared sent list.
 * LoginActivity and RegistrationActivity are driven through their window's views, with
 * StandInServer answering their requests. click presses a button found by its text and lets posted
 * work run, and hint reads and dismisses the latest alert. dialogShown with PageHost.await waits
 * for an alert that follows a server reply. Each test then compares the hints and the sent list
 * with what its inputs should give.
 */
package com.pingan.gamecenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingan.gamecenter.activity.LoginActivity;
import com.pingan.gamecenter.activity.RegistrationActivity;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.data.OrderInfo;
import com.pingan.gamecenter.js.PageHost;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameExchangeInfoResponse;
import com.pingan.gamecenter.request.GamePayInfoResponse;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.jkframe.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * The rules the pay, exchange, login and registration screens apply before they send anything.
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

	/**
	 * Each listener call appends one entry; tests compare the whole list through toString, so both
	 * order and count matter.
	 */
	private final List<String> sent = new ArrayList<String>();

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Reads the message before pressing OK, then resets the shadow so the next hint or dialogShown
	 * check cannot see this dialog again.
	 */
	private static String hint() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PageHost.idle();
		ShadowAlertDialog.reset();
		return message;
	}

	/**
	 * Buttons are matched by their shown text from Resources; idling afterwards runs work the
	 * click posted, such as showing a hint.
	 */
	private static void click(View root, StringId text) {
		PageHost.find(root, Button.class, Resources.getString(text)).performClick();
		PageHost.idle();
	}

	private static Callable<Boolean> dialogShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// ProgressDialog extends AlertDialog, so without this check the loading dialog
				// shown during a request would count as the answer.
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		};
	}

	@Test
	public void payNeedsCouponPointsAndBalanceOrAlipayToCoverTheAmount() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is built for a logged-in user, parsed from JSON with Gson.
		GameUserManager.INSTANCE.login(new Gson().fromJson("{\"token\":\"T\",\"parterUserName\":\"payer\"}", GameUser.class));
		PayView view = new PayView(activity, new OrderInfo("KEY", "O1", 5000, null), new PayView.OnPayViewListener() {
			public void onPay(boolean wallet, boolean balance, boolean alipay, long couponId) {
				sent.add(wallet + "," + balance + "," + alipay + "," + couponId);
			}
		});
		activity.setContentView(view);
		view.updateInfo(new Gson().fromJson("{\"body\":{\"tdAmount\":50,\"pointAmount\":15,\"availAmount\":25,\"pointsLeft\":1500,"
				+ "\"couponList\":[{\"id\":7,\"amount\":10,\"title\":\"10元券\"}]}}", GamePayInfoResponse.class));
		PageHost.idle();
		List<CheckBox> boxes = PageHost.all(view, CheckBox.class);
		// Box order as the view builds them: coupon, points, balance, alipay.
		CheckBox coupon = boxes.get(0), balance = boxes.get(2), alipay = boxes.get(3);
		assertTrue("coupon and points start ticked", coupon.isChecked() && boxes.get(1).isChecked());

		// Coupon 10 plus points 15 gives 25, short of tdAmount 50, so err_sum is shown and nothing
		// is sent.
		click(view, StringId.pay_sure);
		assertEquals("10 + 15 < 50", Resources.getString(StringId.err_sum), hint());
		balance.setChecked(true);
		// Adding balance 25 makes 10 + 15 + 25 = 50, which covers the amount, so this click sends
		// with coupon id 7 and shows no hint.
		click(view, StringId.pay_sure);
		coupon.setChecked(false);
		// Without the coupon only 15 + 25 = 40 remains, below 50.
		click(view, StringId.pay_sure);
		assertEquals("15 + 25 < 50", Resources.getString(StringId.err_sum), hint());
		alipay.setChecked(true);
		click(view, StringId.pay_sure);
		// With alipay ticked the pay goes through without a coupon, so the second entry carries
		// coupon id 0.
		assertEquals("[true,true,false,7, true,true,true,0]", sent.toString());
	}

	@Test
	public void payUsesTheCouponsOfTheLatestPayInfo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameUserManager.INSTANCE.login(new Gson().fromJson("{\"token\":\"T\",\"parterUserName\":\"payer\"}", GameUser.class));
		PayView view = new PayView(activity, new OrderInfo("KEY", "O1", 5000, null), new PayView.OnPayViewListener() {
			public void onPay(boolean wallet, boolean balance, boolean alipay, long couponId) {
				sent.add(String.valueOf(couponId));
			}
		});
		activity.setContentView(view);
		String info = "{\"body\":{\"tdAmount\":50,\"availAmount\":50,\"couponList\":[%s]}}";
		view.updateInfo(new Gson().fromJson(String.format(info, "{\"id\":7,\"amount\":10,\"title\":\"10元券\"}"), GamePayInfoResponse.class));
		PageHost.idle();
		// The second pay info replaces the first, so coupon 8 is now the one on offer.
		view.updateInfo(new Gson().fromJson(String.format(info, "{\"id\":8,\"amount\":5,\"title\":\"5元券\"}"), GamePayInfoResponse.class));
		PageHost.idle();
		// Box 2 is balance; availAmount 50 alone covers tdAmount 50.
		PageHost.all(view, CheckBox.class).get(2).setChecked(true);
		click(view, StringId.pay_sure);
		// An empty coupon list leaves no coupon to use, so the next send carries 0.
		view.updateInfo(new Gson().fromJson(String.format(info, ""), GamePayInfoResponse.class));
		PageHost.idle();
		click(view, StringId.pay_sure);
		assertEquals("[8, 0]", sent.toString());
	}

	@Test
	public void exchangeConvertsPointsAtTheRatesAndAddsTheFee() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameUserManager.INSTANCE.login(new Gson().fromJson("{\"token\":\"T\",\"parterUserName\":\"payer\"}", GameUser.class));
		ExchangeView view = new ExchangeView(activity, new ExchangeView.OnExchangeListener() {
			public void onExchange(long value) {
				sent.add(String.valueOf(value));
			}
		});
		activity.setContentView(view);
		view.updateInfo(new Gson().fromJson("{\"body\":{\"gameCoinName\":\"金币\",\"feeRate\":0.01,"
				+ "\"exchangeRate\":{\"tDChangeWLTRate\":100,\"tDChangeGameRate\":2}}}", GameExchangeInfoResponse.class));
		// 5000 points / 100 * 2 = 100 coins, fee 1, total 101
		assertNotNull(PageHost.find(view, TextView.class, Resources.getString(StringId.exchange_fee_value, 1.0)));
		assertNotNull(PageHost.find(view, TextView.class, Resources.getString(StringId.exchange_fee_value, 101.0)));
		PageHost.find(view, EditText.class, null).setText("250");
		// 250 / 100 * 2 = 5 coins, fee 5 * 0.01 = 0.05, total 5.05.
		assertNotNull(PageHost.find(view, TextView.class, Resources.getString(StringId.exchange_fee_value, 0.05)));
		assertNotNull(PageHost.find(view, TextView.class, Resources.getString(StringId.exchange_fee_value, 5.05)));
		// The listener gets the points typed, 250, not the converted coin amount.
		click(view, StringId.exchange_sure);
		assertEquals("[250]", sent.toString());
		// typing over the selected amount counts only what stays
		PageHost.find(view, EditText.class, null).getText().replace(0, 3, "100000000000");
		// The twelve-digit value is beyond the int range, and the field still keeps it as typed.
		assertEquals("100000000000", PageHost.find(view, EditText.class, null).getText().toString());
	}

	@Test
	public void loginAsksForEachFieldAndAnImageCodeAfterAWrongPassword() throws Exception {
		StandInServer.start(StandInServer.PORT);
		StandInServer.addAccount("player", "secret1");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The decor view covers the whole window, so PageHost finds every field and button of the
		// activity.
		View root = login.getWindow().getDecorView();
		// Fields in order: user name, password, image code.
		List<EditText> fields = PageHost.all(root, EditText.class);

		// With every field empty, the user name is asked for first.
		click(root, StringId.login);
		assertEquals(Resources.getString(StringId.input_user_name), hint());
		fields.get(0).setText("player");
		click(root, StringId.login);
		assertEquals(Resources.getString(StringId.input_password), hint());

		fields.get(1).setText("wrong");
		click(root, StringId.login);
		// The login answer comes back asynchronously, so the test waits for a real alert rather
		// than the loading dialog.
		PageHost.await(dialogShown());
		assertEquals("用户名或密码错误", hint());
		// the server now wants the image code: its row appears, and OK on the hint loads an image
		fields.get(1).setText("secret1");
		click(root, StringId.login);
		PageHost.await(dialogShown());
		final ValidateImageView image = PageHost.find(root, ValidateImageView.class, null);
		// Taken before OK is pressed on the hint, since pressing it loads a new image and changes
		// these cookies.
		final String oldCookies = image.getValidateImageCookies();
		assertEquals("请输入正确的验证码", hint());
		// A new image has arrived once the cookies differ from the old ones.
		PageHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return image.getValidateImageCookies() != null && !image.getValidateImageCookies().equals(oldCookies);
			}
		});
		click(root, StringId.login);
		assertEquals(Resources.getString(StringId.input_validate_code), hint());
		// Read from StandInServer after the new image arrived, so the code matches that image.
		fields.get(2).setText(StandInServer.imageCode());
		click(root, StringId.login);
		// A successful login shows no hint, so the test waits on GameUserManager instead.
		PageHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return GameUserManager.INSTANCE.isLogin() && "player".equals(GameUserManager.INSTANCE.getUser().getName());
			}
		});
	}

	@Test
	public void registrationChecksItsFieldsInOrder() throws Exception {
		StandInServer.start(StandInServer.PORT);
		StandInServer.addAccount("13900000000", "sea2016x");
		Activity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		View root = registration.getWindow().getDecorView();
		// Fields in order: phone, SMS code, password, password again.
		List<EditText> fields = PageHost.all(root, EditText.class);
		String[][] steps = {
				{ null, Resources.getString(StringId.error_invalid_phone) },
				{ "13812345678", Resources.getString(StringId.input_sms_validate_code) },
				{ "123456", Resources.getString(StringId.input_password) },
				{ "sea2016x", Resources.getString(StringId.confirm_password) },
				{ "sea2016y", Resources.getString(StringId.confirm_password_error) } };
		// Step i fills field i - 1 with steps[i][0] and expects steps[i][1]. Step 0 clicks with
		// every field empty and gets error_invalid_phone, and step 4 puts sea2016y against
		// sea2016x to get confirm_password_error; steps[0][0] is never used.
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				fields.get(i - 1).setText(steps[i][0]);
			}
			click(root, StringId.register);
			assertEquals(steps[i][1], hint());
		}
		fields.get(3).setText("sea2016x");
		// With every field now valid, the unticked agreement box is the only fault left.
		PageHost.find(root, CheckBox.class, null).setChecked(false);
		click(root, StringId.register);
		assertEquals(Resources.getString(StringId.read_wanlitong_rule), hint());
		PageHost.find(root, CheckBox.class, null).setChecked(true);
		// Contains the digit run 1234.
		fields.get(2).setText("ab1234xy");
		fields.get(3).setText("ab1234xy");
		click(root, StringId.register);
		assertEquals("密码包含连续数字", hint());
		// Contains 138123, a run taken from the phone number 13812345678 in field 0.
		fields.get(2).setText("ab138123");
		fields.get(3).setText("ab138123");
		click(root, StringId.register);
		assertEquals("密码不能与用户名相似", hint());
		// The '|' is neither a letter nor a digit.
		fields.get(2).setText("ab|cd12x");
		fields.get(3).setText("ab|cd12x");
		click(root, StringId.register);
		assertEquals("密码应该由数字或字母组成的6到16位字符", hint());

		// This number was added to StandInServer at the start of the test, so asking for its SMS
		// code meets a registered phone.
		fields.get(0).setText("13900000000");
		click(root, StringId.get_sms_validate_code);
		PageHost.await(dialogShown());
		assertEquals(Resources.getString(StringId.registered_phone), hint());
	}

	@Test
	public void moneyKeepsItsDecimalsAndShortUserNamesPassThePasswordRule() {
		// Decimal text becomes the amount times 100: 12.5 gives 1250 and 12.05 gives 1205, so a
		// single decimal digit counts as tenths.
		assertEquals(1250, StringUtil.parseMoney("12.5"));
		assertEquals(1205, StringUtil.parseMoney("12.05"));
		// A password that begins with a three-letter user name still passes.
		assertEquals(StringUtil.PasswordReturnCode.OK, StringUtil.isValidPassWord("sea", "sea2016x"));
	}
}
