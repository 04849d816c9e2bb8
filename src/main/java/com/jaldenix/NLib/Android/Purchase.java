/*
 * Runs an in-app purchase through the device's market billing service. runPurchaseService stores
 * the dialog texts and product id on a fresh instance and binds to the service. onServiceConnected
 * asks whether billing is supported and, if it is, shows a two-button confirm with this instance
 * as the listener. onClick then sends the purchase request, reports the response code to the
 * engine and unbinds. A failed bind, an unsupported answer or an exception ends in an informing
 * dialog instead; request needs m_service, which only onServiceConnected sets.
 */
package com.jaldenix.NLib.Android;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;

import org.cocos2dx.lib.Cocos2dxActivity;

// 안드로이드마켓 인앱 결제

public class Purchase implements ServiceConnection, DialogInterface.OnClickListener {
	/**
	 * Holds the latest instance; each call to runPurchaseService replaces it.
	 */
	private static Purchase m_Purchase = null;

	private IMarketBillingService m_service;
	private String m_Title, m_Msg, m_BtnName1, m_BtnName2, m_ProductId;

	public static void runPurchaseService(String title, String msg, String btnName1, String btnName2, String productId) {
		m_Purchase = new Purchase();
		m_Purchase.m_Title = title;
		m_Purchase.m_Msg = msg;
		m_Purchase.m_BtnName1 = btnName1;
		m_Purchase.m_BtnName2 = btnName2;
		m_Purchase.m_ProductId = productId;
		try {
			// A true result means onServiceConnected carries on; a false result or an exception
			// falls through to the cannot-connect dialog.
			if (Cocos2dxActivity.m_Activity.bindService(new Intent(IMarketBillingService.class.getName()), m_Purchase, Context.BIND_AUTO_CREATE))
				return;
			Cocos2dxActivity.m_Activity.unbindService(m_Purchase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_AD_PURCHASE_CANNOT_CONNECT, null, "마켓에 연결할 수 없습니다.\n잠시후 다시 시도해 주시기 바랍니다.");
	}

	/**
	 * Every request carries the same package name and product id, and only the request type
	 * differs. The reply bundle is reduced to its RESPONSE_CODE, which both callers treat as
	 * success when it is 0.
	 */
	private int request(String billingRequest) throws RemoteException {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", billingRequest);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", Cocos2dxActivity.m_Activity.getPackageName());
		request.putString("ITEM_ID", m_ProductId);
		return m_service.sendBillingRequest(request).getInt("RESPONSE_CODE");
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		m_service = IMarketBillingService.Stub.asInterface(service);
		try {
			// Any code other than 0, or an exception, unbinds and shows the not-supported dialog.
			if (request("CHECK_BILLING_SUPPORTED") == 0) {
				Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_AD_PURCHASE, m_Title, m_Msg, m_BtnName1, m_BtnName2, this);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cocos2dxActivity.m_Activity.unbindService(this);
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_AD_PURCHASE_NOT_SUPPORTED, null, "해당 아이템을 지원 할 수 없습니다.");
	}

	public void onServiceDisconnected(ComponentName name) {
		m_service = null;
	}

	/** The confirm's first button buys the product, the second cancels. */
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Starts as ERROR_ERROR, so a remote call that throws is reported as an error.
			int code = InfoInterface.ERROR_ERROR;
			try {
				code = request("REQUEST_PURCHASE");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("Purchase", m_ProductId + ": RESPONSE_CODE " + code);
			if (code == 0)
				Native.itemChargeComplete();
			else if (code == 1)
				Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
			else
				Native.itemChargeError(code);
		} else
			Native.itemChargeCancel(InfoInterface.ERROR_CANCLE);
		Cocos2dxActivity.m_Activity.unbindService(this);
	}
}
