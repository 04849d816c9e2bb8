/*
 * registerServices binds each binder to an intent whose action is its interface's class name, so
 * bindService with that action reaches it. BillingServer reads one packet per connection and
 * writes a 12-byte reply. The reply holds 12, then the command read at offset 4 unless command is
 * set, then result.
 */
package com.jaldenix.NLib.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IMarketBillingService;
import com.jaldenix.NLib.Util;
import com.lguplus.common.bill.IBillSocket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * The phone's side of the outside services, as the host registers them: stand-ins for the LG and
 * SK ARM licence services (they always refuse), LG U+'s billing socket service (real TCP work),
 * Android Market's billing service (it answers unpaid), and the game's billing server on loopback.
 */
public class Host {
	/** Registers the stand-in services for the app's implicit intents, and points the billing server address at this machine. */
	public static void registerServices(Application app) {
		System.setProperty("nlib.server.ip", "127.0.0.1");
		register(app, com.lgt.arm.ArmInterface.class, new com.lgt.arm.ArmInterface.Stub() {
			public int executeArm(String aid) {
				return -268435447; // no purchase record
			}
		});
		register(app, com.skt.arm.ArmInterface.class, new com.skt.arm.ArmInterface.Stub() {
			public int executeArm(String aid) {
				return -268435447;
			}
		});
		register(app, IBillSocket.class, new BillSocketService());
		register(app, IMarketBillingService.class, new MarketBillingService());
	}

	private static void register(Application app, Class<?> type, IBinder binder) {
		Intent intent = new Intent(type.getName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("host", type.getName()), binder);
	}

	/** Stand-in for LG U+'s billing socket service: one TCP connection at a time. */
	public static class BillSocketService extends IBillSocket.Stub {
		private Socket mSocket;
		private String mLastError;

		public boolean connect(String appId, String ip, int port) {
			try {
				mSocket = new Socket();
				mSocket.connect(new InetSocketAddress(ip, port), 3000);
				mSocket.setSoTimeout(10000);
				return true;
			} catch (IOException e) {
				mLastError = "결제 서버에 연결할 수 없습니다. (" + e.getMessage() + ")";
				return false;
			}
		}

		public void writeByOffset(byte[] data, int offset, int length) {
			try {
				mSocket.getOutputStream().write(data, offset, length);
			} catch (IOException e) {
				mLastError = e.getMessage();
			}
		}

		public int readBytes(byte[] buffer) {
			try {
				return mSocket.getInputStream().read(buffer);
			} catch (IOException e) {
				mLastError = e.getMessage();
				return -1;
			}
		}

		public void close() {
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException e) {
				mLastError = e.getMessage();
			}
		}

		public String getLastErrorMsg() {
			return mLastError;
		}
	}

	/** Stand-in for Android Market's billing service. Only a test may make it answer paid. */
	public static class MarketBillingService extends IMarketBillingService.Stub {
		public static boolean supported = true;
		public static boolean paid = false;

		/**
		 * The Market billing service answers a purchase request with a PendingIntent for checkout;
		 * this stub puts only RESPONSE_CODE in every answer.
		 */
		public Bundle sendBillingRequest(Bundle request) {
			Bundle answer = new Bundle();
			if ("CHECK_BILLING_SUPPORTED".equals(request.getString("BILLING_REQUEST")))
				answer.putInt("RESPONSE_CODE", supported ? 0 : 3);
			else
				answer.putInt("RESPONSE_CODE", paid ? 0 : 1);
			return answer;
		}
	}

	/**
	 * Stand-in for the game's billing server (port 30609), on loopback only: each packet is
	 * answered with its command id (or the one a test sets) and a result that is not 1 (unpaid)
	 * unless a test sets it.
	 */
	public static class BillingServer extends Thread {
		public volatile int result = 2;
		public volatile int command = 0;
		public volatile byte[] received;
		private final ServerSocket mServer;

		public BillingServer() throws IOException {
			mServer = new ServerSocket(30609, 5, InetAddress.getLoopbackAddress());
			setDaemon(true);
			start();
		}

		public void run() {
			while (!mServer.isClosed()) {
				try (Socket socket = mServer.accept()) {
					byte[] packet = new byte[1024];
					InputStream in = socket.getInputStream();
					received = Arrays.copyOf(packet, in.read(packet));
					byte[] answer = new byte[12];
					Util.intToBytes(12, answer, 0);
					Util.intToBytes(command != 0 ? command : Util.bytesToInt(packet, 4), answer, 4);
					Util.intToBytes(result, answer, 8);
					socket.getOutputStream().write(answer);
				} catch (Exception e) {
					// closed, or the client went away
				}
			}
		}

		public void close() throws IOException {
			mServer.close();
		}
	}
}
