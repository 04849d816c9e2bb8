/*
 * Calls the renderer's surface and frame callbacks directly, with null GL arguments and a 480 by
 * 800 surface. It then idles the main looper so posted work runs before anything is printed.
 */
package com.jaldenix.NLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldenix.NLib.host.Host;
import com.jaldenix.NLib.host.ShadowNative;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, the host's part: launches the manifest's launcher activity under Robolectric with the
 * stand-in services registered, drives one frame through the renderer and prints the activity's
 * views, any dialog shown and the calls the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.registerServices(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		GLRender renderer = GLSurfaceView.getInstance().mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		shadowOf(activity.getMainLooper()).idle();

		System.out.println("== " + launcher.getName() + " views");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== dialog: " + (dialog == null ? "none" : dialog.isShowing() + " " + dialog));
		System.out.println("== native calls");
		for (Object[] call : ShadowNative.calls)
			System.out.println(call[0] + Arrays.deepToString(Arrays.copyOfRange(call, 1, call.length)));
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}
