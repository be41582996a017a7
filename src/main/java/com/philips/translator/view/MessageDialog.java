/*
 * Wraps one builder-created AlertDialog and reconfigures that same instance for each kind of
 * prompt. The five-argument show sets the message, a confirm button and optionally a cancel
 * button, and the shorter show overloads pass empty click listeners into it. showExit and
 * showBtDialog fill the same dialog from fixed string resources. Each call sets only some fields:
 * show sets the title only when one is given, and showExit and showBtDialog never set it, so a
 * title left by an earlier call is not cleared.
 */
package com.philips.translator.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.philips.sheetdialog.AlertDialog;
import com.philips.translator.R;

public class MessageDialog {
	private AlertDialog mDialog;
	private Context mContext;

	public MessageDialog(Context context) {
		this.mContext = context;
		mDialog = new AlertDialog(mContext).builder();
	}

	/**
	 * When cancel is true, only the confirm button is added; when false, a cancel button wired to
	 * right is added too. This overload always makes the dialog non-cancelable, whatever cancel
	 * is.
	 */
	public void show(String title, String msg, boolean cancel, View.OnClickListener left, View.OnClickListener right) {
		// A null or empty title skips setTitle, so the dialog keeps whatever title it already had.
		if (!TextUtils.isEmpty(title)) {
			mDialog.setTitle(title);
		}
		mDialog.setMsg(msg);
		mDialog.setCancelable(false);
		mDialog.setPositiveButton(mContext.getResources().getString(R.string.picker_sure), left);
		if (!cancel) {
			mDialog.setNegativeButton(mContext.getResources().getString(R.string.picker_cancel), right);
		}
		mDialog.show();
	}

	/**
	 * Two-button form: confirm runs left and cancel only closes through a no-op listener.
	 */
	public void show(String title, String msg, View.OnClickListener left) {
		show(title, msg, false, left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Passing cancel as true gives a single confirm button, and both listeners are no-ops.
	 */
	public void show(String title, String msg) {
		show(title, msg, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * The exit prompt is the only one here made cancelable. The positive button runs left and the
	 * exit button runs right.
	 */
	public void showExit(View.OnClickListener left, View.OnClickListener right) {
		mDialog.setMsg(mContext.getResources().getString(R.string.main_show_exit));
		mDialog.setCancelable(true);
		mDialog.setPositiveButton(mContext.getResources().getString(R.string.main_run), left);
		mDialog.setNegativeButton(mContext.getResources().getString(R.string.main_exit), right);
		mDialog.show();
	}

	/**
	 * The empty title skips setTitle. The listener named right is attached to the confirm button,
	 * and a no-op listener goes to cancel.
	 */
	public void show(String msg, View.OnClickListener right) {
		show("", msg, false, right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void showBtDialog(String msg, View.OnClickListener listener) {
		mDialog.setMsg(msg);
		mDialog.setCancelable(false);
		// The confirm button is labelled with the gosetting string and runs listener. This method
		// never touches the title.
		mDialog.setPositiveButton(mContext.getResources().getString(R.string.gosetting), listener);
		mDialog.setNegativeButton(mContext.getResources().getString(R.string.picker_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mDialog.show();
	}

	//dismiss dialog
	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShow() {
		// mDialog is set in the constructor, so this check only matters if it is cleared
		// elsewhere.
		if (mDialog != null) {
			return mDialog.isShow();
		}
		return false;
	}

}
