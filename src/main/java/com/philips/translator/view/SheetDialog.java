/*
 * Wraps one builder-created ActionSheetDialog. It fills the dialog with item names and a click
 * listener, then shows it. The titled overload sets the title first and then delegates.
 */
package com.philips.translator.view;

import android.content.Context;

import com.philips.sheetdialog.ActionSheetDialog;

public class SheetDialog {
	private ActionSheetDialog mDialog;
	private Context mContext;

	public SheetDialog(Context context) {
		this.mContext = context;
		mDialog = new ActionSheetDialog(mContext).builder();
	}

	public void show(String[] names, ActionSheetDialog.OnSheetItemClickListener listener) {
		mDialog.setSheetItems(names, listener).show();
	}

	/**
	 * The title stays on the reused dialog for later untitled calls.
	 */
	public void show(String title, String[] names, ActionSheetDialog.OnSheetItemClickListener listener) {
		mDialog.setTitle(title);
		show(names, listener);
	}
}
