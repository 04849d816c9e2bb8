/*
 * Tests clear calls before a step and read it through last. last scans from the newest entry and
 * returns a new array of that entry's arguments. Arrays passed to the engine are stored as given.
 */
package com.jaldenix.NLib.host;

import com.jaldenix.NLib.Native;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native game engine (libgame.so): a Robolectric shadow of Native that records
 * each call, its name first and then its arguments, so a run or a test can read what the engine
 * was told.
 */
@Implements(Native.class)
public class ShadowNative {
	public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

	private static void record(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
	}

	/** The arguments of the last call of that name, or null when there was none. */
	public static Object[] last(String name) {
		// The lock is held for the whole scan, so an add from another thread can't shift entries
		// under the loop.
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--)
				if (calls.get(i)[0].equals(name))
					return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
		}
		return null;
	}

	@Resetter
	public static void reset() {
		calls.clear();
	}

	@Implementation protected static void initialize(int w, int h) { record("initialize", w, h); }
	@Implementation protected static void finsh() { record("finsh"); }
	@Implementation protected static void onPause() { record("onPause"); }
	@Implementation protected static void onResume() { record("onResume"); }
	@Implementation protected static void touchesBegin(int n, int i, float x, float y) { record("touchesBegin", n, i, x, y); }
	@Implementation protected static void touchesMove(int n, int i, float x, float y) { record("touchesMove", n, i, x, y); }
	@Implementation protected static void touchesMoveArray(int n, float[] xs, float[] ys) { record("touchesMoveArray", n, xs, ys); }
	@Implementation protected static void touchesEnd(int n, int i, float x, float y) { record("touchesEnd", n, i, x, y); }
	@Implementation protected static void touchesCancel(int n, int i, float x, float y) { record("touchesCancel", n, i, x, y); }
	@Implementation protected static void touchesCancelArray(int n, float[] xs, float[] ys) { record("touchesCancelArray", n, xs, ys); }
	@Implementation protected static void render() { record("render"); }
	@Implementation protected static void itemChargeComplete() { record("itemChargeComplete"); }
	@Implementation protected static void itemChargeCancel(int code) { record("itemChargeCancel", code); }
	@Implementation protected static void itemChargeError(int code) { record("itemChargeError", code); }
	@Implementation protected static void keyBegin(int keyCode) { record("keyBegin", keyCode); }
	@Implementation protected static void KStoUnicode(byte[] buffer) { record("KStoUnicode", (Object)buffer); }
	@Implementation protected static void inputText(int size, byte[] bytesUTF8) { record("inputText", size, bytesUTF8); }
	@Implementation protected static void setFullpaths(String fullPath, String writablePath) { record("setFullpaths", fullPath, writablePath); }
	@Implementation protected static void setVersion(int ver) { record("setVersion", ver); }
	@Implementation protected static void systemPopUp(int button) { record("systemPopUp", button); }
}
