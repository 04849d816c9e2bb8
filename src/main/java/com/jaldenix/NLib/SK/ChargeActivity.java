/*
 * Hosts the store library's purchase flow. onCreate reads AppID and ChargePID from the extras,
 * shows an empty layout and hands the library m_Handler. Without extras it finishes at once,
 * without reporting.
 */
package com.jaldenix.NLib.SK;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;

import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;
import com.skt.iap.IAPLib;

// SK T store 인앱 결제

public class ChargeActivity extends Activity {
	private String m_AppID;
	private String m_ChargePID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_AppID = bundle.getString("AppID");
			m_ChargePID = bundle.getString("ChargePID");

			LinearLayout layout = new LinearLayout(this);
			setContentView(layout);

			IAPLib.purchase(this, m_Handler, m_AppID, m_ChargePID);
		} else
			finish();
	}

	/**
	 * Created with the activity, on the main thread, so the library's result messages are handled
	 * there.
	 */
	Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Complete and cancel map to their engine calls. Every other message is an error whose
			// code combines the two constants and the message code with bitwise OR. Every outcome
			// finishes the activity.
			if (msg.what == IAPLib.HND_PURCHASE_COMPLETE)
				Native.itemChargeComplete();
			else if (msg.what == IAPLib.HND_CANCEL)
				Native.itemChargeCancel(InfoInterface.SK_IAPLib_CANCLE);
			else
				Native.itemChargeError(InfoInterface.SK_ERROR_CODE | InfoInterface.SK_ERROR_CLASS_IAPLib | msg.what);
			finish();
		}
	};
}
