/*
 * Card payment in a web view. onCreate builds an EUC-KR encoded form from the intent extras and
 * posts it to the payment page. The web view client waits for the return URL, maps its P_STATUS to
 * the engine's complete, cancel or error call and finishes the activity. A back press reports a
 * cancel, and an intent without extras finishes at once without reporting anything.
 */
package com.jaldenix.NLib.INIPay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;

import java.net.URLEncoder;

// 안드로이드 INIPAY 결제: INIpay 모바일 카드 결제 페이지에 폼을 보내고, 앱의 리턴 URL로 돌아온 결과를 알린다.

public class Purchase extends Activity {
	static final String PAY_URL = "https://mobile.inicis.com/smart/wcard/";
	static final String RETURN_URL = "nlib://inipay/return";
	static final String TEST_MID = "INIpayTest";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}

		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Other pages load normally; returning true keeps the web view from loading the
				// return URL itself.
				if (!url.startsWith(RETURN_URL))
					return false;
				String status = Uri.parse(url).getQueryParameter("P_STATUS");
				// "00" completes and "01" cancels; anything else, including a missing P_STATUS
				// (null), is an error.
				if ("00".equals(status))
					Native.itemChargeComplete();
				else if ("01".equals(status))
					Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
				else
					Native.itemChargeError(InfoInterface.ERROR_ERROR);
				finish();
				return true;
			}
		});
		setContentView(webview);

		// Test mode uses the fixed test merchant id. Otherwise the id comes from the app's
		// manifest meta-data, and missing meta-data throws into the catch below, which reports an
		// error and finishes.
		String mid = TEST_MID;
		try {
			if (!bundle.getBoolean("Test"))
				mid = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("INIPAY_MID");
			// The order id joins GAME_ID with the current milliseconds, so each attempt gets a new
			// one. P_AMT is sent as given, without encoding.
			String form = "P_MID=" + mid
					+ "&P_OID=" + URLEncoder.encode(bundle.getString("GAME_ID") + "_" + System.currentTimeMillis(), "EUC-KR")
					+ "&P_GOODS=" + URLEncoder.encode(bundle.getString("P_GOODS"), "EUC-KR")
					+ "&P_AMT=" + bundle.getString("P_AMT")
					+ "&P_NEXT_URL=" + URLEncoder.encode(RETURN_URL, "EUC-KR")
					+ "&P_RETURN_URL=" + URLEncoder.encode(RETURN_URL, "EUC-KR");
			webview.postUrl(PAY_URL, form.getBytes("EUC-KR"));
		} catch (Exception e) {
			e.printStackTrace();
			Native.itemChargeError(InfoInterface.ERROR_ERROR);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
		finish();
	}
}
