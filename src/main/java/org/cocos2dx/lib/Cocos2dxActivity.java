/*
 * Hosts the engine. The static block loads the native library, and onCreate registers the activity
 * in m_Activity, passes paths and version to the engine and builds the text field and the GL view.
 * Lifecycle and key callbacks go on to Native. The createDialog variants may be called from any
 * thread, since each hands its work to runOnUiThread. Dialogs shown with an id are kept in
 * m_Dialogs, which is touched only on the UI thread; a new dialog dismisses an older one with the
 * same id, and releaseDialog closes it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldenix.NLib.GLSurfaceView;
import com.jaldenix.NLib.InfoInterface;
import com.jaldenix.NLib.Native;
import com.jaldenix.NLib.NativeCall;

import java.util.HashMap;

/**
 * The launcher activity: loads the game engine, lays out the IME text field above the GL view and
 * shows the dialogs that the engine and the store classes ask for.
 */
public class Cocos2dxActivity extends Activity {
	/**
	 * Set first in onCreate, so NativeCall and the store classes can reach the activity; a later
	 * instance overwrites it.
	 */
	public static Cocos2dxActivity m_Activity = null;
	// Height of what the layout puts above the GL view (the text field has height 0).
	public static int touchScreenHeight = 0;
	public Handler m_Handler = new Handler();

	private GLSurfaceView mGLView;
	private final HashMap<Integer, Dialog> m_Dialogs = new HashMap<Integer, Dialog>();

	static {
		// Runs when the class loads, before any Native method can be called.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
		NativeCall.initialize(this);
		Native.setFullpaths(getApplicationInfo().sourceDir, getFilesDir().getAbsolutePath());
		try {
			// If the package info is missing, the version is only logged and never sent.
			Native.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText textField = new EditText(this);
		layout.addView(textField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mGLView = new GLSurfaceView(this);
		layout.addView(mGLView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Vertical layout: the text field sits above the GL view, which fills the rest.
		setContentView(layout);
		mGLView.setTextField(textField);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		Native.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		Native.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the engine and is consumed, so no key, back included, gets the
		// activity's default handling.
		Native.keyBegin(keyCode);
		return true;
	}

	/**
	 * DIALOG_PROGRESS is a progress dialog; DIALOG_ARM_FAILED and DIALOG_KAF_INITIALIZE end the
	 * app when confirmed; every other id only informs.
	 */
	public void createDialog(final int id, final String title, final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (id == InfoInterface.DIALOG_PROGRESS) {
					show(id, ProgressDialog.show(Cocos2dxActivity.this, title, msg, true, false));
					return;
				}
				// Exit dialogs cannot be cancelled, so the only way out is the confirm button,
				// which ends the app.
				final boolean exit = id == InfoInterface.DIALOG_ARM_FAILED || id == InfoInterface.DIALOG_KAF_INITIALIZE;
				show(id, new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(title).setMessage(msg).setCancelable(!exit)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (exit)
									NativeCall.appExit();
							}
						}).show());
			}
		});
	}

	/**
	 * A dialog with an HTML title and two buttons. The listener gets the pressed button; without
	 * one, yes on DIALOG_QUIT ends the app.
	 */
	public void createDialog(final int id, final String title, final String msg, final String yes, final String no,
			final DialogInterface.OnClickListener listener) {
		runOnUiThread(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener onClick = listener != null ? listener : new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (id == InfoInterface.DIALOG_QUIT && which == DialogInterface.BUTTON_POSITIVE)
							NativeCall.appExit();
					}
				};
				// Not cancelable, so one of the two buttons must be pressed.
				show(id, new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(Html.fromHtml(title)).setMessage(msg)
						.setCancelable(false).setPositiveButton(yes, onClick).setNegativeButton(no, onClick).show());
			}
		});
	}

	/**
	 * The engine's generic pop-up: the pressed button goes to Native.systemPopUp as 0 (ok),
	 * 1 (cancel) or 2 (assist). A button without a name is left out.
	 */
	public void createDialog(final String title, final String msg, final String ok, final String cancel, final String assist) {
		runOnUiThread(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// BUTTON_POSITIVE, NEGATIVE and NEUTRAL are -1, -2 and -3, so -1 - which
						// gives 0, 1 and 2. This dialog is not kept in m_Dialogs, so releaseDialog
						// cannot close it.
						Native.systemPopUp(-1 - which);
					}
				};
				new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(title).setMessage(msg).setCancelable(false)
						.setPositiveButton(ok, onClick).setNegativeButton(cancel, onClick).setNeutralButton(assist, onClick).show();
			}
		});
	}

	public void releaseDialog(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = m_Dialogs.remove(id);
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	private void show(int id, Dialog dialog) {
		// Same id: the new dialog takes the slot and the older one is dismissed, so a second
		// progress dialog closes the first.
		Dialog old = m_Dialogs.put(id, dialog);
		if (old != null)
			old.dismiss();
	}
}
