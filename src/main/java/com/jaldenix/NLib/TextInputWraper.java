/*
 * Each edit in the IME field sends the whole current text to the engine as UTF-8 bytes, and the
 * done or enter action closes the keyboard.
 */
package com.jaldenix.NLib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.nio.charset.Charset;

/**
 * Sends what the user types in the IME text field to the engine, cut to maxLength characters, and
 * closes the keyboard on the done/enter action.
 */
public class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener {
	/**
	 * Counted in UTF-16 chars, not bytes. It is 0 until setTextFiled runs, so earlier edits are
	 * cut to empty.
	 */
	private int mMaxLength;

	public void setTextFiled(TextView textField, int maxLength) {
		mMaxLength = maxLength;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > mMaxLength) {
			// The cut edits the field again, and that edit sends the text.
			s.delete(mMaxLength, s.length());
			return;
		}
		// Bytes are sent, not chars: "한글" is 2 chars but 6 UTF-8 bytes, so inputText gets 6.
		byte[] bytesUTF8 = s.toString().getBytes(Charset.forName("UTF-8"));
		Native.inputText(bytesUTF8.length, bytesUTF8);
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL is what an enter key press reports; returning true keeps the field from
		// handling the action itself.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			NativeCall.closeIMEKeyboard();
			return true;
		}
		return false;
	}
}
