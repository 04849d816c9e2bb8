package com.skt.iap;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for SK T store's in-app purchase library (not served by any registry). Results reach
 * the caller's handler as message codes; errors are 1999 (init) to 2007 (item auth). A billing stand-in: every purchase answers unpaid (the
 * user's cancel) unless a test calls answer().
 */
public class IAPLib {
	public static final int HND_CANCEL = 0;
	public static final int HND_PURCHASE_COMPLETE = 1;

	private static int s_answer = HND_CANCEL;

	/** For tests only. */
	public static void answer(int code) {
		s_answer = code;
	}

	public static void purchase(Context context, Handler handler, String appId, String pid) {
		handler.sendEmptyMessage(s_answer);
	}
}
