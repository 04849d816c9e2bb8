/*
 * Drives the soft-keyboard bridge in a Robolectric activity. Each test starts with the keyboard
 * opened on "abc" and edits the engine's text field directly. It then checks both the field and
 * the one inputText call the recorded engine received. Show and hide requests run on the main
 * looper, so each step idles it before checking visibility.
 */
package com.jaldenix.NLib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.*;
import android.widget.TextView;
import com.jaldenix.NLib.host.ShadowNative;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class ImeTest {
	TextView f;
	ShadowInputMethodManager imm;

	@Before public void up() {
		var a = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		imm = shadowOf(a.getSystemService(InputMethodManager.class));
		f = GLSurfaceView.getInstance().getTextField();
		ShadowNative.calls.clear();
		open();
	}

	static void open() {
		NativeCall.openIMEKeyboard("abc", 1, 5, 0, InputType.TYPE_CLASS_TEXT);
		idle();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * The size argument must be the UTF-8 byte length, not the character count: "abc한" is four
	 * characters but six bytes. Only one inputText may have been recorded since up cleared the
	 * list.
	 */
	static void sent(String s) {
		byte[] b = s.getBytes(UTF_8);
		Object[] c = ShadowNative.last("inputText");
		assertEquals(b.length, c[0]);
		assertArrayEquals(b, (byte[]) c[1]);
		assertEquals(1, ShadowNative.calls.stream().filter(x -> x[0].equals("inputText")).count());
	}

	@Test public void typing() {
		assertTrue(imm.isSoftInputVisible());
		f.append("한");
		open();
		assertEquals("abc", f.getText().toString());
		sent("abc한");
		f.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(imm.isSoftInputVisible());
		open();
		NativeCall.closeIMEKeyboard();
		idle();
		assertFalse(imm.isSoftInputVisible());
	}

	@Test public void maxLength() {
		// The field keeps five characters: "abc" plus "한글" fills them and "12" is dropped.
		f.append("한글12");
		assertEquals("abc한글", f.getText().toString());
		sent("abc한글");
	}
}
