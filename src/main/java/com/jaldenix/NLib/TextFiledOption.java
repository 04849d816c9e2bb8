/*
 * A plain holder for the text field settings: initial text, line and length limits, IME action and
 * input type.
 */
package com.jaldenix.NLib;

/**
 * What NativeCall.openIMEKeyboard asks of the text field.
 */
public class TextFiledOption {
	public String text;
	public int maxLine;
	public int maxLength;
	public int imeOption;
	public int inputType;

	public TextFiledOption(String text, int maxLine, int maxLength, int imeOption, int inputType) {
		this.text = text;
		this.maxLine = maxLine;
		this.maxLength = maxLength;
		this.imeOption = imeOption;
		this.inputType = inputType;
	}
}
