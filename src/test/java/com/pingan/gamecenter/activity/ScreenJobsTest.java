/*
 * Tests screens opened from the game hall page's JavaScript bridge. Each test makes a bridge call
 * on a PageHost, or builds the screen directly as j26 does, and checks the started activity's
 * class and request code. It then builds that activity in Robolectric and drives it against the
 * local StandInServer. Where the page started the screen, its result is handed back and the
 * JavaScript callback it runs is checked. The server starts in setUp before PageHost.hall is
 * built, and stops in tearDown. The Callable helpers are conditions handed to PageHost.await.
 */
package com.pingan.gamecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingan.gamecenter.data.OrderInfo;
import com.pingan.gamecenter.js.PageHost;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Jobs whose screens talk to the server (J22-J24, J26, J27): started from the page, answered by the
 * stand-in, finished with the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

	private PageHost page;

	@Before
	public void setUp() throws Exception {
		StandInServer.start(StandInServer.PORT);
		page = PageHost.hall();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * The decor view holds the whole window, so searches from it also reach views outside the
	 * content layout.
	 */
	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/**
	 * Buttons are found by their text from the Resources string table, so a changed label string
	 * breaks the lookup.
	 */
	private static void click(Activity activity, StringId text) {
		PageHost.find(root(activity), Button.class, Resources.getString(text)).performClick();
	}

	private static Callable<Boolean> shown(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return PageHost.find(root(activity), TextView.class, text) != null;
			}
		};
	}

	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** The server has answered the request whose progress dialog is the latest. */
	private static Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Relies on a progress dialog having been shown for the request. The condition
				// turns true once the latest dialog is no longer showing.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	private static Callable<Boolean> dialog(final String message) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// True only for a showing AlertDialog whose message equals the text exactly; no
				// dialog yet also counts as false.
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
			}
		};
	}

	/** Starts the screen that the page's call opened, and returns its request. */
	private ShadowActivity.IntentForResult started(Class<? extends Activity> screen, int requestCode) {
		// Takes the page's next start-for-result request and checks both class and code. The codes
		// seen here are 1001 registration, 1004 recharge, 1005 pay and 1006 exchange.
		ShadowActivity.IntentForResult started = page.nextStarted();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	@Test
	public void j22_registrationWithRulesAndSmsCode() throws Exception {
		page.js.requestRegister();
		ShadowActivity.IntentForResult started = started(RegistrationActivity.class, 1001);
		Activity registration = Robolectric.buildActivity(RegistrationActivity.class, started.intent).setup().get();
		View form = root(registration);

		// the rules screen, and its AGREE ticks the box again
		CheckBox rule = PageHost.find(form, CheckBox.class, null);
		// Unticking first shows that the rules screen's AGREE ticks the box again, rather than it
		// having been ticked from the start.
		rule.setChecked(false);
		TextView tips = PageHost.find(form, TextView.class, Resources.getString(StringId.wanlitong_rule_tips));
		((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
		ShadowActivity.IntentForResult ruleStarted = shadowOf(registration).getNextStartedActivityForResult();
		assertEquals(1002, ruleStarted.requestCode);
		Activity rules = Robolectric.buildActivity(RegistrationRuleActivity.class, ruleStarted.intent).setup().get();
		click(rules, StringId.agree);
		assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
		// The rules screen's result is fed to the registration screen by hand, as RESULT_OK with
		// no data.
		shadowOf(registration).receiveResult(ruleStarted.intent, Activity.RESULT_OK, null);
		assertTrue(rule.isChecked());

		String phone = "13912345678";
		// The EditTexts in layout order: phone, SMS code, password, and password again.
		List<EditText> fields = PageHost.all(form, EditText.class);
		fields.get(0).setText(phone);
		click(registration, StringId.get_sms_validate_code);
		// The sending dialog is the sign that the request has gone out before the code is read.
		PageHost.await(dialog(Resources.getString(StringId.sms_sending)));
		fields.get(1).setText(StandInServer.smsCode(phone));
		fields.get(2).setText("sea2016x");
		fields.get(3).setText("sea2016x");
		click(registration, StringId.register);
		PageHost.await(dialog(Resources.getString(StringId.registration_success)));
		// Confirming the success dialog finishes the registration screen, whose result the page
		// then turns into a login callback carrying a token.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PageHost.idle();
		assertTrue(registration.isFinishing());

		page.result(started, shadowOf(registration).getResultCode(), null);
		assertTrue(page.lastJs().contains("PAG_CALLBACK_login({\"success\":true,\"user\":{\"token\""));
	}

	@Test
	public void j23_payWithACouponThroughTheResultScreen() throws Exception {
		PageHost.login(new Intent(), "player23", "secret23");
		StandInServer.setPaid("player23", true);
		StandInServer.addCoupon("player23", 5, "5元券");
		StandInServer.addCoupon("player23", 10, "10元券");
		page.js.pay("深海珍珠礼包", 50, "GAME-23");
		ShadowActivity.IntentForResult started = started(PayActivity.class, 1005);
		OrderInfo order = (OrderInfo) started.intent.getSerializableExtra(PayActivity.INTENT_EXTRA_OBJ_ORDER_INFO);
		assertEquals("GAME-23", order.orderId);
		// An order started by pay carries the game's order id and no questionId.
		assertNull(order.questionId);

		Activity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		PageHost.await(shown(pay, "50.00"));
		assertTrue(shown(pay, "深海珍珠礼包").call());
		// After the two coupons are added, position 1 must apply the 10 coupon: an order of 50
		// shows 40.0 on the result screen.
		PageHost.find(root(pay), Spinner.class, null).setSelection(1);
		PageHost.idle();
		click(pay, StringId.pay_sure);
		PageHost.await(finishing(pay));
		// On success the pay screen finishes and starts ResultActivity with a plain intent, not
		// for a result.
		Intent result = shadowOf(pay).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		Activity resultScreen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
		assertTrue(shown(resultScreen, Resources.getString(StringId.result_success_pay_content, 40.0)).call());

		page.result(started, shadowOf(pay).getResultCode(), null);
		assertEquals("javascript:if(typeof(PAG_CALLBACK_payFinish)!='undefined'){PAG_CALLBACK_payFinish();};", page.lastJs());
	}

	@Test
	public void j24_rechargeGoesThroughAlipayToItsAnswer() throws Exception {
		PageHost.login(new Intent(), "player24", "secret24");
		page.js.recharge();
		ShadowActivity.IntentForResult started = started(RechargeActivity.class, 1004);
		final Activity recharge = Robolectric.buildActivity(RechargeActivity.class, started.intent).setup().get();
		// The rate text with 10 shows that the screen has its recharge data before an amount is
		// typed.
		PageHost.await(shown(recharge, Resources.getString(StringId.rate, 10)));
		PageHost.find(root(recharge), EditText.class, null).setText("35");
		click(recharge, StringId.recharge_by_alipay);
		// the order is created, then Alipay's SDK answers (it cannot pay here) with its result code
		PageHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(".*\\(\\d+\\)"));
		// Back finishes the screen with whatever result it holds, and the page must still run its
		// recharge callback.
		recharge.onBackPressed();
		page.result(started, shadowOf(recharge).getResultCode(), null);
		assertEquals("javascript:if(typeof(PAG_CALLBACK_rechargeFinish)!='undefined'){PAG_CALLBACK_rechargeFinish();};", page.lastJs());
	}

	@Test
	public void j26_smsPayOrdersTheSmsAndOpensTheComposer() throws Exception {
		PageHost.login(new Intent(), "player26", "secret26");
		// Built with no intent, unlike the other screens, and its first request must finish before
		// the form is filled.
		Activity smsPay = Robolectric.buildActivity(SmsPayActivity.class).setup().get();
		PageHost.await(answered());
		PageHost.find(root(smsPay), EditText.class, null).setText("13512345678");
		PageHost.find(root(smsPay), Button.class, Resources.getString(StringId.money, 10)).performClick();
		((View) PageHost.find(root(smsPay), TextView.class, Resources.getString(StringId.submit_order)).getParent()).performClick();
		PageHost.await(answered());
		Intent send = shadowOf(smsPay).getNextStartedActivity();
		assertEquals(SmsPaySendActivity.class.getName(), send.getComponent().getClassName());
		// The amount 10 on the button arrives as 1000 in the telephoneCharge extra, a factor of
		// 100.
		assertEquals(1000, send.getLongExtra("telephoneCharge", 0));
		// smsContent holds the message body and the address, split on "|".
		String[] sms = send.getStringExtra("smsContent").split("\\|");

		Activity sendScreen = Robolectric.buildActivity(SmsPaySendActivity.class, send).setup().get();
		click(sendScreen, StringId.send_sms);
		// On the confirmation dialog, the negative button is the one that goes on to the composer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		PageHost.idle();
		Intent composer = shadowOf(sendScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, composer.getAction());
		assertEquals(sms[0], composer.getStringExtra("sms_body"));
		assertEquals(sms[1], composer.getStringExtra("address"));
	}

	@Test
	public void j27_exchangePointsForGameCoins() throws Exception {
		PageHost.login(new Intent(), "player27", "secret27");
		page.js.exchange("SERVICE-27");
		ShadowActivity.IntentForResult started = started(ExchangeActivity.class, 1006);
		assertEquals("SERVICE-27", started.intent.getStringExtra(ExchangeActivity.INTENT_EXTRA_OBJ_ORDER_ID));
		Activity exchange = Robolectric.buildActivity(ExchangeActivity.class, started.intent).setup().get();
		// The coins text shows that the exchange details have arrived from the server before
		// confirming.
		PageHost.await(shown(exchange, "金币"));
		click(exchange, StringId.exchange_sure);
		PageHost.await(finishing(exchange));
		// As with pay, the exchange screen finishes and starts ResultActivity, and the page then
		// runs its exchange callback.
		Intent result = shadowOf(exchange).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());

		page.result(started, shadowOf(exchange).getResultCode(), null);
		assertEquals("javascript:if(typeof(PAG_CALLBACK_exchangeFinish)!='undefined'){PAG_CALLBACK_exchangeFinish();};", page.lastJs());
	}
}
