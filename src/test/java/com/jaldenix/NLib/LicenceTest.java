/*
 * Checks the licence checks' failure dialogs. Each check shows an alert whose message holds a
 * known fragment, and its positive button must finish the activity and send the engine finsh. The
 * ARM checks go through the services Host registers. A test therefore steps from no service, to
 * the refusing service, to an action made unbindable.
 */
package com.jaldenix.NLib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import com.jaldenix.NLib.host.*;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	Cocos2dxActivity a;

	/**
	 * calls is cleared before the activity is built, so the activity's startup calls stay in the
	 * record.
	 */
	@Before public void up() {
		ShadowNative.calls.clear();
		a = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
	}

	String msg() {
		shadowOf(getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void exits() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertNotNull(ShadowNative.last("finsh"));
	}

	@Test public void kaf() {
		NativeCall.KT_KAFinitialize(true);
		assertTrue(msg().contains("초기화 실패"));
		exits();
	}

	/**
	 * Runs the same check three times as the environment changes. The dialogs stack up, and msg
	 * always reads the latest one.
	 */
	void arm(Runnable check, String action, String refusal) {
		check.run();
		assertTrue(msg().contains("실행에 실패"));
		Host.registerServices(RuntimeEnvironment.getApplication());
		check.run();
		assertTrue(msg().contains(refusal));
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(action);
		check.run();
		assertTrue(msg().contains("설치되어 있지 않습니다"));
		exits();
	}

	@Test public void lgArm() {
		arm(() -> NativeCall.LG_checkCopyRight("A"), "com.lgt.arm.ArmInterface", "구매이력이 확인되지 않았습니다");
	}

	@Test public void skArm() {
		arm(() -> NativeCall.SK_checkCopyRight("A"), "com.skt.arm.ArmInterface", "f0000009");
	}

	@Test public void lgCodes() {
		int[] c = {-268435452, -268435448, -268435447, -268435446, -268435444, -268435443, -268435442, -268435439, -268435438, -268435437, -268435436, 5};
		String[] m = {"(4)", "(8)", "(9)", "(A)", "(C)", "(D)", "(E)", "(11)", "(12)", "(13)", "(14)", "예상치 못한"};
		// The answering binder reads the index through a one-element array so the loop can advance
		// it. Code c[k] expects message fragment m[k].
		int[] i = {0};
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new android.content.Intent("com.lgt.arm.ArmInterface"), new android.content.ComponentName("h", "h"),
				new com.lgt.arm.ArmInterface.Stub() { public int executeArm(String aid) { return c[i[0]]; } });
		for (; i[0] < c.length; i[0]++) {
			NativeCall.LG_checkCopyRight("A");
			assertTrue(m[i[0]], msg().contains(m[i[0]]));
		}
	}
}
