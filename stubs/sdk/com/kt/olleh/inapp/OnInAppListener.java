package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

/** Stand-in for KT olleh in-app's result listener (not served by any registry). */
public interface OnInAppListener {
	void OnResultPurchase(String tr_id);

	void OnResultAPI(String api, Response data);

	void OnResultOLDAPI(String errorCode, String message);

	void OnResultFileURL(String type, String url);

	void OnError(String code, String message);
}
