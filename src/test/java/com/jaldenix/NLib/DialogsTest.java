/*
 * Robolectric tests for the dialog, web view, device, encoding and store-link calls that
 * NativeCall offers the engine. Engine strings arrive as KSC5601 bytes, so ks encodes test text
 * that way. idle runs the tasks that runOnUiThread posted to the main looper. dl and ad return the
 * latest dialog and alert dialog, and click presses a button and lets its work run. Each test
 * builds a fresh activity and clears ShadowNative's list of calls.
 */
package com.jaldenix.NLib;

import static android.content.DialogInterface.*;
import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.DetailedState.*;
import static com.jaldenix.NLib.InfoInterface.*;
import static com.jaldenix.NLib.NativeCall.*;
import static com.jaldenix.NLib.host.ShadowNative.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	Cocos2dxActivity a;

	@Before public void up() {
		a = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		calls.clear();
	}

	static byte[] ks(String s) throws Exception { return s.getBytes("KSC5601"); }
	/**
	 * Needed when a dialog call comes from another thread, since only then is the work posted
	 * rather than run at once.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	static Dialog dl() { return ShadowDialog.getLatestDialog(); }
	static AlertDialog ad() { return ShadowAlertDialog.getLatestAlertDialog(); }
	static String t(CharSequence s) { return s.toString().trim(); }
	static void click(int b) { ad().getButton(b).performClick(); idle(); }
	Intent next() { return shadowOf(a).getNextStartedActivity(); }

	@Test public void loadingBar() {
		showLoadingBar("W");
		ProgressDialog w = (ProgressDialog) dl();
		// The second loading bar uses the same id, so it dismisses the first; with no message
		// given, its text is "Loading...".
		showLoadingBar();
		ProgressDialog d = (ProgressDialog) dl();
		assertEquals("W", t(shadowOf(w).getMessage()));
		assertEquals("Loading...", t(shadowOf(d).getMessage()));
		assertFalse(w.isShowing());
		closeLoadingBar(); idle();
		assertFalse(d.isShowing());
	}

	@Test public void quitDialog() throws Exception {
		// Presses no first, then yes: the app must still be running after no and must finish after
		// yes.
		for (int b : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
			assertFalse(a.isFinishing());
			showQuitDialog(ks("종료"), ks("끝"), ks("예"), ks("아니"));
			assertEquals("종료", t(shadowOf(ad()).getTitle()));
			assertEquals("아니", t(ad().getButton(BUTTON_NEGATIVE).getText()));
			click(b);
			assertFalse(ad().isShowing());
		}
		assertTrue(a.isFinishing());
		// The engine must also get its "finsh" call.
		assertNotNull(last("finsh"));
		assertFalse(s_bGC);
	}

	@Test public void popUp() throws Exception {
		String[] n = {"확인", "취소", "도움"};
		for (int i = 0; i < 3; i++) {
			createPopUp(ks("제목"), ks("내용"), ks(n[0]), ks(n[1]), ks(n[2]));
			assertEquals("내용", t(shadowOf(ad()).getMessage()));
			// Button -1 - i is clicked and the engine must get i: -1 gives 0, -2 gives 1 and -3
			// gives 2.
			assertEquals(n[i], t(ad().getButton(-1 - i).getText()));
			click(-1 - i);
			assertEquals(i, last("systemPopUp")[0]);
		}
	}

	@Test public void informing() throws Exception {
		// Called off the main thread, so the dialog appears only after idle.
		Thread th = new Thread(() -> a.createDialog(DIALOG_KT_CHARGE_MSG, "t", "m"));
		th.start(); th.join(); idle();
		AlertDialog d = ad();
		assertEquals("m", t(shadowOf(d).getMessage()));
		// Neutral (-3) and negative (-2) are hidden, so only the confirm button shows.
		for (int b = -3; b < -1; b++) assertEquals(View.GONE, d.getButton(b).getVisibility());
		click(BUTTON_POSITIVE);
		assertFalse(d.isShowing() || a.isFinishing());
		// The same confirm on an exit dialog must finish the activity.
		a.createDialog(DIALOG_ARM_FAILED, "t", "m");
		click(BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test public void webView() {
		String[] u = {"file:///x.html", "file:///android_asset/x.html", "example.com", "http://example.com", "http://a.b/c", "http://a.b/c", "HTTPS://a.b", "HTTPS://a.b"};
		for (int i = 0; i < 8; i += 2) {
			createDialogWebview(u[i].getBytes(), 300, 200); idle();
			LinearLayout l = (LinearLayout) ((ViewGroup) dl().findViewById(android.R.id.content)).getChildAt(0);
			WebView w = (WebView) l.getChildAt(0);
			assertEquals(u[i + 1], shadowOf(w).getLastLoadedUrl());
			assertEquals(300, l.getLayoutParams().width);
			// Starting the same page twice must still leave a single progress bar, first in the
			// layout, next to the web view.
			shadowOf(w).getWebViewClient().onPageStarted(w, u[i + 1], null);
			shadowOf(w).getWebViewClient().onPageStarted(w, u[i + 1], null);
			assertTrue(l.getChildAt(0) instanceof ProgressBar);
			assertEquals(2, l.getChildCount());
		}
	}

	@Test public void deviceCalls() {
		shadowOf(a.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
		// The "+82" prefix is replaced by a leading 0, and a missing number gives "".
		assertEquals("01012345678", getPhoneNumber());
		shadowOf(a.getSystemService(TelephonyManager.class)).setLine1Number(null);
		assertEquals("", getPhoneNumber());
		ShadowBuild.setModel("M");
		assertEquals("M Android 35 Android 35", getPhoneModel() + " " + getOSVersion() + " " + getOSVerSion());
		ShadowConnectivityManager cm = shadowOf(a.getSystemService(ConnectivityManager.class));
		cm.setNetworkInfo(TYPE_MOBILE, ShadowNetworkInfo.newInstance(CONNECTED, TYPE_MOBILE, 0, true, true));
		cm.setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(DISCONNECTED, TYPE_WIFI, 0, true, false));
		// 0 is TYPE_MOBILE, set as connected above; type 5 has nothing set.
		assertTrue(getNetworkInfo(0));
		assertFalse(getNetworkInfo(5));
		cm.setNetworkInfo(TYPE_WIFI, null);
		// 1 is TYPE_WIFI, whose info was just removed.
		assertFalse(getNetworkInfo(1));
		WifiManager wm = a.getSystemService(WifiManager.class);
		// 1 turns Wi-Fi on and 2 turns it off.
		setWifiEnabled(1);
		assertTrue(wm.isWifiEnabled());
		setWifiEnabled(2);
		assertFalse(wm.isWifiEnabled());
		WebLink("http://a.b");
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW + "http://a.b", i.getAction() + i.getDataString());
		ShadowVibrator v = shadowOf(a.getSystemService(Vibrator.class));
		playVibrator(50);
		// Pattern {0, 50} with repeat index 1 starts at once and keeps repeating the 50 ms step
		// until stopVibrator.
		assertArrayEquals(new long[] {0, 50}, v.getPattern());
		assertEquals(1, v.getRepeat());
		stopVibrator();
		assertFalse(v.isVibrating());
	}

	@Test public void ksc5601() throws Exception {
		KStoUnicode(ks("한글"));
		// KSC5601 bytes go in, and the same text must come back to the engine as UTF-16BE bytes.
		assertArrayEquals("한글".getBytes("UTF-16BE"), (byte[]) last("KStoUnicode")[0]);
	}

	@Test public void storeLinks() {
		// The three given values must appear as extras, and the adult flag adds IS_ADULT only when
		// true.
		KT_Link("C", "P", "9", false);
		Intent i = next();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", i.getType());
		assertEquals("CP9", i.getStringExtra("CONTENT_TYPE") + i.getStringExtra("P_TYPE") + i.getStringExtra("P_ID") + i.getStringExtra("N_ID"));
		assertFalse(i.hasExtra("IS_ADULT"));
		KT_Link("C", "P", "9", true);
		assertEquals("IS_ADULT", next().getStringExtra("IS_ADULT"));
		// The product id must end up in the URI byte array, between "PRODUCT_VIEW/" and "/0".
		SK_Link("P1");
		i = next();
		assertEquals("COLLAB_ACTION com.skt.skaf.A000Z00040.A000Z00040", i.getAction() + " " + i.getComponent().getClassName());
		assertArrayEquals("PRODUCT_VIEW/P1/0".getBytes(), i.getByteArrayExtra("com.skt.skaf.COL.URI"));
	}
}
