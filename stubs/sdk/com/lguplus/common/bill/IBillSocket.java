package com.lguplus.common.bill;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for LG U+'s billing socket service interface (not served by any registry), AIDL-shaped,
 * written by hand. The host registers a service that does the socket work.
 */
public interface IBillSocket {
	boolean connect(String appId, String ip, int port) throws RemoteException;

	void writeByOffset(byte[] data, int offset, int length) throws RemoteException;

	/** The number of bytes read, or -1. */
	int readBytes(byte[] buffer) throws RemoteException;

	void close() throws RemoteException;

	String getLastErrorMsg() throws RemoteException;

	abstract class Stub extends Binder implements IBillSocket {
		/** The service runs in this process, so its binder is the interface itself (null for null). */
		public static IBillSocket asInterface(IBinder binder) {
			return (IBillSocket)binder;
		}
	}
}
