package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for Android Market's in-app billing service interface, AIDL-shaped, written by hand.
 * A request names BILLING_REQUEST (CHECK_BILLING_SUPPORTED or REQUEST_PURCHASE with ITEM_ID); the
 * answer holds RESPONSE_CODE (0 ok, 1 user canceled, 3 billing unavailable, others errors).
 */
public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		/** The service runs in this process, so its binder is the interface itself (null for null). */
		public static IMarketBillingService asInterface(IBinder binder) {
			return (IMarketBillingService)binder;
		}
	}
}
