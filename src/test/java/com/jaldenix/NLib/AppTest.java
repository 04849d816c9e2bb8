/*
 * Robolectric tests that start Cocos2dxActivity and check what reaches the engine through
 * ShadowNative, which records the Native calls. They cover the startup paths and version, the
 * layout, the surface size and frame callbacks, the frame interval, touch coordinates, pause,
 * resume and keys. Each test builds a fresh activity and takes the view from
 * GLSurfaceView.getInstance().
 */
package com.jaldenix.NLib;

import static org.junit.Assert.*;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jaldenix.NLib.host.ShadowNative;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	ActivityController<Cocos2dxActivity> app;
	GLSurfaceView view;

	@Before
	public void start() {
		app = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
		view = GLSurfaceView.getInstance();
	}

	@Test
	public void startTellsTheEngineItsPathsVersionAndSize() {
		// The second setFullpaths argument must be the files directory.
		assertTrue(((String)ShadowNative.last("setFullpaths")[1]).endsWith("files"));
		assertArrayEquals(new Object[] { 1 }, ShadowNative.last("setVersion"));
		android.view.ViewGroup layout = (android.view.ViewGroup)view.getParent();
		assertSame(view.getTextField(), layout.getChildAt(0));
		assertEquals(0, view.getTextField().getLayoutParams().height);
		// Drives the renderer by hand; 480 by 800 must reach Native.initialize unchanged.
		view.mRenderer.onSurfaceChanged(null, 480, 800);
		view.mRenderer.onDrawFrame(null);
		assertArrayEquals(new Object[] { 480, 800 }, ShadowNative.last("initialize"));
		assertNotNull(ShadowNative.last("render"));
	}

	/**
	 * Replaces EGL14.eglSwapBuffers under Robolectric, so swaps are counted without a real
	 * display.
	 */
	@Implements(EGL14.class)
	public static class CountingEGL14 extends ShadowEGL14 {
		static int swaps;

		@Implementation
		protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			swaps++;
			return true;
		}
	}

	@Test
	@Config(shadows = CountingEGL14.class)
	public void frameLoopKeepsTheIntervalAndSwaps() {
		// 0.1 s must become 100,000,000 ns.
		NativeCall.setAnimationInterval(0.1);
		assertEquals(100000000L, NativeCall.animationInterval);
		// The first frame sets the renderer's start time, and the next two each wait about 100 ms.
		// At least 190 ms must pass, which leaves 10 ms of timer slack below 200.
		view.mRenderer.onDrawFrame(null);
		long begin = System.nanoTime();
		view.mRenderer.onDrawFrame(null);
		view.mRenderer.onDrawFrame(null);
		assertTrue(System.nanoTime() - begin >= 190000000L);
		// At 1/60 s a frame waits at most about 16.7 ms, well under the 90 ms bound.
		NativeCall.setAnimationInterval(1.0 / 60);
		begin = System.nanoTime();
		view.mRenderer.onDrawFrame(null);
		assertTrue(System.nanoTime() - begin < 90000000L);
		// glSwap must end in exactly one eglSwapBuffers call.
		NativeCall.glSwap();
		assertEquals(1, CountingEGL14.swaps);
	}

	/**
	 * Pointer i sits at (10i + 1, 20i + 2), so three pointers are at (1, 2), (11, 22) and (21,
	 * 42).
	 */
	static MotionEvent touch(int action, int pointers) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 * i + 1;
			coords[i].y = 20 * i + 2;
		}
		return MotionEvent.obtain(0, 0, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineWithTheOffset() {
		// The 100 offset is added to every y, so 2, 22 and 42 arrive as 102, 122 and 142. The
		// finally block resets it so other tests see 0.
		Cocos2dxActivity.touchScreenHeight = 100;
		try {
			view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
			assertArrayEquals(new Object[] { 1, 0, 1f, 102f }, ShadowNative.last("touchesBegin"));
			// Pointer index 1 is shifted into the action, so the second pointer, at (11, 22), is
			// the one lifted.
			view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
			assertArrayEquals(new Object[] { 2, 1, 11f, 122f }, ShadowNative.last("touchesEnd"));
			view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3));
			Object[] move = ShadowNative.last("touchesMoveArray");
			assertEquals(3, move[0]);
			assertArrayEquals(new float[] { 1, 11, 21 }, (float[])move[1], 0);
			assertArrayEquals(new float[] { 102, 122, 142 }, (float[])move[2], 0);
			view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 2));
			assertArrayEquals(new float[] { 102, 122 }, (float[])ShadowNative.last("touchesCancelArray")[2], 0);
			int calls = ShadowNative.calls.size();
			// Six pointers are refused: onTouchEvent returns false and no Native call is recorded.
			assertFalse(view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 6)));
			assertEquals(calls, ShadowNative.calls.size());
		} finally {
			Cocos2dxActivity.touchScreenHeight = 0;
		}
	}

	@Test
	public void pauseResumeAndKeysReachTheEngine() {
		// Cleared so the list holds only this test's calls, in order.
		ShadowNative.calls.clear();
		app.pause().resume();
		// dispatchKeyEvent reaches onKeyDown, which sends the key code on.
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[onPause, onResume, keyBegin]", names());
		assertArrayEquals(new Object[] { KeyEvent.KEYCODE_BACK }, ShadowNative.last("keyBegin"));
	}

	/**
	 * Joins the first element of each recorded call, in call order.
	 */
	static String names() {
		StringBuilder s = new StringBuilder();
		for (Object[] call : ShadowNative.calls)
			s.append(s.length() == 0 ? "" : ", ").append(call[0]);
		return "[" + s + "]";
	}
}
