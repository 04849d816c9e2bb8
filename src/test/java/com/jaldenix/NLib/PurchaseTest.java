/*
 * Runs each store's purchase path from its NativeCall entry to the engine callback. The entry
 * starts a charge activity or shows a dialog, and the test builds that activity from the started
 * intent. The recorded itemChargeComplete, itemChargeCancel or itemChargeError, with its code,
 * gives the outcome. Outside answers come from static switches on KTInAppActivity, IAPLib and
 * Host.MarketBillingService, and from a BillingServer on loopback. So down returns each switch to
 * its cancel or unpaid default.
 */
package com.jaldenix.NLib;

import static android.os.Looper.getMainLooper;
import static com.jaldenix.NLib.InfoInterface.*;
import static com.jaldenix.NLib.host.ShadowNative.last;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.jaldenix.NLib.host.*;
import com.kt.olleh.inapp.KTInAppActivity;
import com.skt.iap.IAPLib;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.function.BooleanSupplier;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseTest.Post.class)
public class PurchaseTest {
	/**
	 * Replaces WebView.postUrl so the INIpay form body can be read back.
	 */
	@Implements(WebView.class)
	public static class Post extends ShadowWebView {
		static String data;
		@Implementation protected void postUrl(String u, byte[] d) { data = new String(d); }
	}

	static final Class<? extends Activity> KTC = com.jaldenix.NLib.KT.ChargeActivity.class, LGC = com.jaldenix.NLib.LG.ChargeActivity.class,
			SKC = com.jaldenix.NLib.SK.ChargeActivity.class, INI = com.jaldenix.NLib.INIPay.Purchase.class;
	Cocos2dxActivity a;
	Application app = RuntimeEnvironment.getApplication();
	Host.BillingServer srv;

	@Before public void up() {
		ShadowNative.calls.clear();
		a = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		Host.registerServices(app);
		// The LG packet must carry this number as 01012345678.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
	}

	@After public void down() throws Exception {
		KTInAppActivity.answer("I001", "구매가 취소되었습니다.");
		IAPLib.answer(IAPLib.HND_CANCEL);
		Host.MarketBillingService.paid = false;
		Host.MarketBillingService.supported = true;
		// BillingServer binds the fixed port 30609, so it is closed here; otherwise the next
		// test's server can't bind.
		if (srv != null) srv.close();
	}

	/**
	 * Item names are passed as EUC-KR bytes; sk expects 검 back intact in the ItemName extra.
	 */
	static byte[] k(String s) { return s.getBytes(Charset.forName("EUC-KR")); }
	static void idle() { shadowOf(getMainLooper()).idle(); }
	static Object[] at(String n) { idle(); return last(n); }
	static Object code(String n) { return at(n)[0]; }
	static AlertDialog dlg() { idle(); return ShadowAlertDialog.getLatestAlertDialog(); }
	static String msg() { return shadowOf(dlg()).getMessage().toString(); }
	static void click(int b) { dlg().getButton(b).performClick(); idle(); }

	Intent next(Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Clears the record first so last sees only calls made by the activity built from the launched
	 * intent.
	 */
	Activity run(Class<? extends Activity> c) {
		ShadowNative.calls.clear();
		return Robolectric.buildActivity(c, next(c)).setup().get();
	}

	@Test public void kt() {
		NativeCall.KT_Charge("APP", "G", "ITEM", k("검"));
		Intent i = next(KTC);
		assertEquals("APP", i.getStringExtra("AppID"));
		assertEquals("ITEM", i.getStringExtra("ChargeID"));
		Activity c = Robolectric.buildActivity(KTC, i).setup().get();
		assertEquals(0, code("itemChargeCancel"));
		assertTrue(c.isFinishing());
		KTInAppActivity.answer(null, null);
		Robolectric.buildActivity(KTC, i).setup();
		assertNotNull(at("itemChargeComplete"));
		KTInAppActivity.answer("C012", "m");
		Robolectric.buildActivity(KTC, i).setup();
		// "C012" gives 0xFB030000 + 12: the letter's position, 3, sits from bit 16 up and the
		// number below.
		assertEquals(0xFB030000 + 12, code("itemChargeError"));
		assertEquals("m", msg());
		assertTrue(Robolectric.buildActivity(KTC).setup().get().isFinishing());
	}

	@Test public void ktCodes() {
		Intent i = new Intent().putExtra("AppID", "A").putExtra("ChargeID", "I");
		String[] c = {"A1", "B2", "C3", "D4", "E5"};
		for (int n = 0; n < 5; n++) {
			KTInAppActivity.answer(c[n], "m");
			Robolectric.buildActivity(KTC, i).setup();
			// For n = 2, "C3" expects KT_ERROR_CODE + (3 << 16) + 3. Since + binds tighter than
			// <<, the shift applies to n + 1.
			assertEquals(KT_ERROR_CODE + (n + 1 << 16) + n + 1, code("itemChargeError"));
		}
	}

	/**
	 * The LG result doesn't arrive from idling alone, so this polls for up to five seconds: 500
	 * rounds of 10 ms with the looper idled. It stops once done holds, the activity is finishing
	 * and the dialog shown at setup is hidden.
	 */
	void lg(BooleanSupplier done) throws Exception {
		Activity c = run(LGC);
		Dialog pd = ShadowDialog.getLatestDialog();
		for (int n = 0; n < 500 && !(done.getAsBoolean() && c.isFinishing() && !pd.isShowing()); n++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean() && c.isFinishing() && !pd.isShowing());
	}

	void lg4(String call) throws Exception {
		NativeCall.LG_Purchase("APP", "GAME", "GOODS", null);
		lg(() -> last(call) != null);
	}

	@Test public void lgFour() throws Exception {
		srv = new Host.BillingServer();
		lg4("itemChargeCancel");
		// With the server's default result of 2, the purchase is cancelled with
		// ERROR_JALDENIX_PACKET_101 + 2; result 1 below makes it complete.
		assertEquals(ERROR_JALDENIX_PACKET_101 + 2, last("itemChargeCancel")[0]);
		// The 60-byte packet holds ints 32, 101 and 100 at offsets 0, 4 and 8. Then come the phone
		// number at 12, GAME at 28 and GOODS at 44.
		byte[] p = srv.received;
		assertEquals(60, p.length);
		assertEquals(32, Util.bytesToInt(p, 0));
		assertEquals(101, Util.bytesToInt(p, 4));
		assertEquals(100, Util.bytesToInt(p, 8));
		assertEquals("01012345678", new String(p, 12, 11));
		assertEquals("GAME", new String(p, 28, 4));
		assertEquals("GOODS", new String(p, 44, 5));
		srv.result = 1;
		lg4("itemChargeComplete");
	}

	@Test public void lgFive() throws Exception {
		srv = new Host.BillingServer();
		byte[] p = "0123456789ABCDEF packet".getBytes();
		// This form sends the given packet to the given address and port unchanged.
		NativeCall.LG_Purchase("127.0.0.1", 30609, "APP", k("검"), p);
		lg(() -> last("itemChargeCancel") != null);
		assertArrayEquals(p, srv.received);
	}

	@Test public void lgErrors() throws Exception {
		// No server listens yet, so the connect fails and the socket service's error text reaches
		// the dialog.
		lg4("itemChargeError");
		assertEquals(BILLCOM_CONNECT, last("itemChargeError")[0]);
		assertTrue(msg().contains("연결할 수 없습니다"));
		srv = new Host.BillingServer();
		// The reply's command no longer echoes 101, which the purchase reports as
		// ERROR_JALDENIX_PACKET_CMD.
		srv.command = 7;
		lg4("itemChargeError");
		assertEquals(ERROR_JALDENIX_PACKET_CMD, last("itemChargeError")[0]);
	}

	@Test public void sk() {
		NativeCall.SK_Charge("APP", "PID", "GAME", k("검"));
		Intent i = next(SKC);
		assertEquals("APP PID GAME 검", String.join(" ", i.getStringExtra("AppID"), i.getStringExtra("ChargePID"),
				i.getStringExtra("GameID"), i.getStringExtra("ItemName")));
		Activity c = Robolectric.buildActivity(SKC, i).setup().get();
		assertEquals(SK_IAPLib_CANCLE, code("itemChargeCancel"));
		assertTrue(c.isFinishing());
		IAPLib.answer(IAPLib.HND_PURCHASE_COMPLETE);
		Robolectric.buildActivity(SKC, i).setup();
		assertNotNull(at("itemChargeComplete"));
		IAPLib.answer(2000);
		Robolectric.buildActivity(SKC, i).setup();
		assertEquals(SK_IAPLib_HND_ERR_AUTH, code("itemChargeError"));
	}

	/**
	 * Compares the title and message, then the texts of buttons -1 (positive) and -2 (negative).
	 */
	void texts(String... t) {
		AlertDialog d = dlg();
		assertArrayEquals(t, new String[] {shadowOf(d).getTitle().toString(), msg(),
				d.getButton(-1).getText().toString(), d.getButton(-2).getText().toString()});
	}

	@Test public void ad() {
		NativeCall.AD_Purchase(k("T"), k("M"), k("Y"), k("N"), k("pid"));
		texts("T", "M", "Y", "N");
		click(AlertDialog.BUTTON_POSITIVE);
		// Market answered unpaid, so even the positive button ends in a cancel.
		assertEquals(ERROR_CANCLE, last("itemChargeCancel")[0]);
		Host.MarketBillingService.paid = true;
		// The two-argument form uses the item name as the title, with built-in message and button
		// texts.
		NativeCall.AD_Purchase(k("pid"), k("검"));
		texts("검", "이상품을 구입하시겠습니까?", "확인", "취소");
		click(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(last("itemChargeComplete"));
		ShadowNative.calls.clear();
		NativeCall.AD_Purchase(k("pid"), k("검"));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(ERROR_CANCLE, last("itemChargeCancel")[0]);
		assertNull(last("itemChargeComplete"));
	}

	@Test public void adFail() {
		Host.MarketBillingService.supported = false;
		NativeCall.AD_Purchase(k("pid"), k("검"));
		assertTrue(msg().contains("지원 할 수 없습니다"));
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.IMarketBillingService");
		NativeCall.AD_Purchase(k("pid"), k("검"));
		assertTrue(msg().contains("연결할 수 없습니다"));
	}

	Activity ini(String status) {
		NativeCall.INICIS_Purchase(true, k("GAME01"), k("검"), 1000);
		Activity p = run(INI);
		// The payment WebView is the content view's first child. Its client must claim the nlib
		// return URL, and the P_STATUS in it decides the outcome.
		WebView w = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "nlib://inipay/return?P_STATUS=" + status));
		return p;
	}

	@Test public void iniPay() throws Exception {
		Post.data = null;
		Activity p = ini("00");
		// Wrapping the body in & makes each field match whole, so P_AMT=1000 can't match
		// P_AMT=10000.
		for (String f : new String[] {"P_GOODS=" + URLEncoder.encode("검", "EUC-KR"), "P_AMT=1000", "P_MID=INIpayTest"})
			assertTrue(f, ("&" + Post.data + "&").contains("&" + f + "&"));
		assertNotNull(last("itemChargeComplete"));
		assertTrue(p.isFinishing());
	}

	/**
	 * 01 cancels with ERROR_CANCLE, and any other status, such as 99, is an error.
	 */
	@Test public void iniStatuses() {
		ini("01");
		assertEquals(ERROR_CANCLE, last("itemChargeCancel")[0]);
		ini("99");
		assertNotNull(last("itemChargeError"));
	}
}
