/*
 * Receives the trimmed, non-blank text confirmed in AlertDialog's input field.
 */
package com.philips.sheetdialog;

public interface InputCallBack {
	
	public void onInputCallBack(String text);
}
