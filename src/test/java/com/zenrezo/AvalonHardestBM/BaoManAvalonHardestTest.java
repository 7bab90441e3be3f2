/*
 * Robolectric tests that start the game activity and call its JNI_ entry points as the native side
 * would. They then check the toasts, dialogs, started intents and "game" log lines that follow.
 * Purchases go to the billing class chosen by Constants.releaseType. The nested shadows make
 * CMBilling, MMBilling and EgamePay report success while paid is true, and otherwise pass through
 * to those classes, which report failure. Most effects are posted to the main looper, so the
 * helpers idle it before reading results.
 */
package com.zenrezo.AvalonHardestBM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.*;

import cn.egame.terminal.paysdk.*;
import com.chinamobile.billing.CMBilling;
import com.chinamobile.mm.MMBilling;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.unicom.pay.UnicomPayActivity;
import com.zenrezo.AvalonHardestBM.util.Constants;
import com.zenrezo.AvalonHardestBM.util.Constants.ReleaseType;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BaoManAvalonHardestTest {
	// Set by the tests alone: the billing shadows at the end pay while it is true.
	static boolean paid;
	/**
	 * Releases whose billing answers through a listener. ChinaUnicom is left out because its
	 * answer comes back as an activity result. paidItemReachesTheGame uses index productType - 1,
	 * so product 1 goes to ChinaMobile, 2 to ChinaMobileMM and 3 to ChinaTelecom.
	 */
	private static final ReleaseType[] CALLBACK_RELEASES = { ReleaseType.ChinaMobile, ReleaseType.ChinaMobileMM, ReleaseType.ChinaTelecom };
	private static final String LINK = "http://example.com/game";
	private BaoManAvalonHardest activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so the GL view and the static fields exist before
		// any test body runs.
		activity = Robolectric.buildActivity(BaoManAvalonHardest.class).setup().get();
	}

	@After
	public void reset() {
		// paid and releaseType are statics that outlive a test. Restoring them makes the next test
		// start with failing billing and the default release.
		paid = false;
		Constants.releaseType = ReleaseType.ChinaMobileMM;
	}

	private static void idle() {
		// Runs everything posted to the main looper, such as queueEvent runnables, toasts and
		// dialog work, so that assertions see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started(String packageName, String action) {
		// Idles first so that any posted startActivity has run. getNextStartedActivity also
		// removes the intent, so each intent can be checked only once.
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(packageName, intent.getPackage());
		assertEquals(action, intent.getAction());
		return intent;
	}

	private void assertToast(String text) {
		idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registers the package with the given versionCode in the shadow package manager, and the
		// WeChat and Weibo API factories read that versionCode to decide what is supported.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private static List<String> buy(ReleaseType releaseType, int productType) {
		Constants.releaseType = releaseType;
		BaoManAvalonHardest.JNI_buyIAP(productType);
		idle();
		// Returns the whole log for the test so far, not only this purchase's lines, so callers
		// compare against the running list.
		return gameLog();
	}

	private static List<String> gameLog() {
		// Only messages under the "game" tag are kept, in the order they were logged.
		return ShadowLog.getLogsForTag("game").stream().map(item -> item.msg).toList();
	}

	@Test
	public void startsTheGame() {
		assertSame(activity, BaoManAvalonHardest.instance);
		assertNotNull(BaoManAvalonHardest.handler);
		assertNotNull(BaoManAvalonHardest.api);
		assertNotNull(BaoManAvalonHardest.mWeiboShareAPI);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void paidItemReachesTheGame() {
		paid = true;
		// Each release gets its own product number, so the log shows that every listener path
		// delivered its own product.
		for (int productType = 1; productType <= CALLBACK_RELEASES.length; productType++)
			buy(CALLBACK_RELEASES[productType - 1], productType);
		assertEquals(List.of("buyIAPSuccess 1", "buyIAPSuccess 2", "buyIAPSuccess 3"), gameLog());
	}

	@Test
	public void unpaidItemShowsWhy() {
		for (ReleaseType releaseType : CALLBACK_RELEASES) {
			// Clears the previous release's toast, so an earlier failure toast cannot satisfy this
			// release's check.
			ShadowToast.reset();
			// An empty log means buyIAPSuccess never ran for the failed payment.
			assertEquals(List.of(), buy(releaseType, 3));
			assertTrue(releaseType.name(), ShadowToast.getTextOfLatestToast().startsWith("道具支付失败："));
		}
	}

	@Test
	public void unicomAnswersThroughActivityResult() {
		buy(ReleaseType.ChinaUnicom, 4);
		ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		// Product 4 gives request code 1004, which is 1000 plus the product type.
		assertEquals(1004, pay.requestCode);
		// Building the pay screen with the real intent lets it set its own answer, which is
		// RESULT_OK with result 1. The test then expects that answer to count as a failure.
		Activity payScreen = Robolectric.buildActivity(UnicomPayActivity.class, pay.intent).create().get();
		shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertToast("购买失败");
		assertEquals(List.of(), gameLog());

		// Only RESULT_OK together with a result extra of 0 counts as a purchase and logs product
		// 4.
		shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));
		assertToast("购买成功");
		assertEquals(List.of("buyIAPSuccess 4"), gameLog());

		// A cancel with no data must fail without adding to the log, which still holds the one
		// earlier success.
		shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		assertToast("购买失败");
		assertEquals(List.of("buyIAPSuccess 4"), gameLog());
	}

	@Test
	public void opensUrl() {
		BaoManAvalonHardest.JNI_openUrl(LINK);
		assertEquals(LINK, started(null, Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void checksNewVersion() {
		// The first call, with "1.0", must show no dialog; the second, with "1.1", must show one
		// whose message is the text passed in.
		BaoManAvalonHardest.JNI_checkNewVesion("1.0", LINK, "new", "later", "update");
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		BaoManAvalonHardest.JNI_checkNewVesion("1.1", LINK, "new", "later", "update");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("new", shadowOf(dialog).getMessage().toString());
		// The positive button only dismisses the dialog. The negative button opens the link in a
		// viewer.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LINK, started(null, Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void backAsksBeforeExit() {
		// The back key is consumed: the exit question appears instead of the activity closing, and
		// its positive button cancels.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_hint), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.exit_cancel), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sharesToWeixin() {
		BaoManAvalonHardest.JNI_weixinShareTimeline("content", LINK);
		// With no WeChat package installed, the timeline share stops at a toast.
		assertToast(activity.getString(R.string.info_uninstall_weixin));
		// One version below TIMELINE_SUPPORTED_VERSION refuses the timeline. Sending to a friend
		// still works and uses the session scene.
		install("com.tencent.mm", BaoManAvalonHardest.TIMELINE_SUPPORTED_VERSION - 1);
		BaoManAvalonHardest.JNI_weixinShareTimeline("content", LINK);
		assertToast(activity.getString(R.string.timeline_notsupport_hint));

		BaoManAvalonHardest.JNI_weixinShareSendToFriend("content", "desc", LINK);
		Intent intent = started("com.tencent.mm", Intent.ACTION_SEND);
		assertEquals("desc", intent.getStringExtra("description"));
		assertEquals(SendMessageToWX.Req.WXSceneSession, intent.getIntExtra("scene", -1));

		// At exactly TIMELINE_SUPPORTED_VERSION the timeline share goes through, with the link,
		// the title and a non-empty PNG thumb.
		install("com.tencent.mm", BaoManAvalonHardest.TIMELINE_SUPPORTED_VERSION);
		BaoManAvalonHardest.JNI_weixinShareTimeline("content", LINK);
		intent = started("com.tencent.mm", Intent.ACTION_SEND);
		assertEquals(LINK, intent.getStringExtra("webpageUrl"));
		assertEquals("content", intent.getStringExtra("title"));
		assertTrue(intent.getByteArrayExtra("thumbData").length > 0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, intent.getIntExtra("scene", -1));
	}

	@Test
	public void sharesToWeibo() {
		BaoManAvalonHardest.JNI_sinaShare("content ", LINK);
		assertToast(activity.getString(R.string.info_uninstall_weibo));
		// versionCode 1 is used because the Weibo API counts only a versionCode above 0 as
		// supporting its API.
		install("com.sina.weibo", 1);
		BaoManAvalonHardest.JNI_sinaShare("content ", LINK);
		Intent intent = started("com.sina.weibo", Intent.ACTION_SEND);
		// The expected text is the content followed directly by the link, so the trailing space in
		// the content is what separates them.
		assertEquals("content " + LINK, intent.getStringExtra("text"));
		assertTrue(intent.getByteArrayExtra("image").length > 0);
	}

	/**
	 * While paid is set, answers PAID at once with the same code. Otherwise it runs the unshadowed
	 * pay, which answers FAILED.
	 */
	@Implements(CMBilling.class)
	public static class ShadowCMBilling {
		@Implementation
		protected static void pay(Context context, String code, CMBilling.BillingListener listener) {
			if (paid)
				listener.onResult(CMBilling.PAID, code);
			else
				Shadow.directlyOn(CMBilling.class, "pay", from(Context.class, context), from(String.class, code), from(CMBilling.BillingListener.class, listener));
		}
	}

	/**
	 * Same switch for MM orders: ORDER_OK while paid is set, otherwise the unshadowed order, which
	 * answers ORDER_FAILED.
	 */
	@Implements(MMBilling.class)
	public static class ShadowMMBilling {
		@Implementation
		protected static void order(Context context, String code, MMBilling.OrderListener listener) {
			if (paid)
				listener.onOrderFinish(MMBilling.ORDER_OK, code);
			else
				Shadow.directlyOn(MMBilling.class, "order", from(Context.class, context), from(String.class, code), from(MMBilling.OrderListener.class, listener));
		}
	}

	/**
	 * Same switch for Egame: paySuccess while paid is set, otherwise the unshadowed pay, which
	 * calls payFailed.
	 */
	@Implements(EgamePay.class)
	public static class ShadowEgamePay {
		@Implementation
		protected static void pay(Context context, String code, EgamePayListener listener) {
			if (paid)
				listener.paySuccess(code);
			else
				Shadow.directlyOn(EgamePay.class, "pay", from(Context.class, context), from(String.class, code), from(EgamePayListener.class, listener));
		}
	}
}
