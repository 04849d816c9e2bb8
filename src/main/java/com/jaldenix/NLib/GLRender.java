/*
 * Drives the engine from the GL thread: the surface size goes to Native.initialize, and each frame
 * goes to Native.render after the rest of the frame interval has passed.
 */
package com.jaldenix.NLib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the surface size and each frame to the engine, one frame per NativeCall.animationInterval.
 */
public class GLRender implements GLSurfaceView.Renderer {
	private long last = 0;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Native.initialize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		// Time left in the interval since the previous frame started. For example, a 100,000,000
		// ns interval with 30,000,000 ns already spent leaves 70,000,000 ns, split into the
		// millisecond and nanosecond arguments that Thread.sleep takes.
		long wait = NativeCall.animationInterval - (System.nanoTime() - last);
		if (wait > 0) {
			try {
				Thread.sleep(wait / NativeCall.NANOSECONDSPERMINISECOND, (int)(wait % NativeCall.NANOSECONDSPERMINISECOND));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Taken after the sleep and before rendering, so render time counts toward the next
		// interval.
		last = System.nanoTime();
		Native.render();
	}
}
