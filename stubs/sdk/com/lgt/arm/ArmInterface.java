package com.lgt.arm;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the LG U+ ARM licence service's interface (not served by any registry),
 * AIDL-shaped, written by hand. The service that the host registers for it always refuses.
 */
public interface ArmInterface {
	/** 1 when the app is licensed, else an error code. */
	int executeArm(String aid) throws android.os.RemoteException;

	abstract class Stub extends Binder implements ArmInterface {
		/** The service runs in this process, so its binder is the interface itself (null for null). */
		public static ArmInterface asInterface(IBinder binder) {
			return (ArmInterface)binder;
		}
	}
}
