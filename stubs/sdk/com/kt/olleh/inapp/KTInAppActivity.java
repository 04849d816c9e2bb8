package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for KT olleh in-app's purchase activity (not served by any registry). A billing
 * stand-in: every purchase answers unpaid (the user's cancel, "I001") unless a test calls answer().
 */
public class KTInAppActivity extends Activity {
	private static String s_code = "I001";
	private static String s_message = "구매가 취소되었습니다.";
	private OnInAppListener mListener;

	/** For tests only: a null code answers paid, any other the error code with its message. */
	public static void answer(String code, String message) {
		s_code = code;
		s_message = message;
	}

	public void init(OnInAppListener listener) {
		mListener = listener;
	}

	public void settingSoIPNumber() {
	}

	public void purchase(final String appId, final String itemId) {
		final String code = s_code, message = s_message;
		new Handler().post(new Runnable() {
			public void run() {
				if (code == null)
					mListener.OnResultPurchase(appId + ":" + itemId);
				else
					mListener.OnError(code, message);
			}
		});
	}
}
