/*
 * Adds an explicit buffer swap to the platform GLSurfaceView, for an engine that draws through its
 * own calls.
 */
package com.jaldenix.NLib.ogl;

import android.content.Context;
import android.opengl.EGL14;
import android.util.AttributeSet;

/**
 * The platform's GLSurfaceView with a swap() that the engine calls to show what it has drawn.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public GLSurfaceView(Context context) {
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Swaps the buffers of the EGL surface current on the calling (GL) thread.
	 */
	public void swap() {
		// Must run on the thread whose EGL context is current; elsewhere there is no current
		// display or surface, and the swap shows nothing.
		EGL14.eglSwapBuffers(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
	}
}
