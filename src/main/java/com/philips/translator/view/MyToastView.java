/*
 * Shows a message as a custom toast inflated from mytoast_view, through one lazily created shared
 * instance. That instance keeps the last Toast, so each new call cancels the one still on screen
 * and a new message replaces the old one instead of queuing. The two Toast overloads build the
 * view the same way and differ only in duration: short for the two-argument form, long for the
 * form that takes an int.
 */
package com.philips.translator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.R;

@SuppressLint("ResourceAsColor")
public class MyToastView {
	private static MyToastView instance;
	Toast toast;

	/**
	 * Created on the first call. Every later call returns the same object, so all callers share
	 * the toast field.
	 */
	public static MyToastView getInstance() {
		if (instance == null) {
			instance = new MyToastView();
		}
		return instance;
	}

	public void Toast(Context context, String txt) {
		// Cancelling the previous toast first stops rapid calls from stacking up one after
		// another.
		if (toast != null) {
			toast.cancel();
		}
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.mytoast_view, null);
		TextView toast_text = (TextView) toastRoot.findViewById(R.id.text);
		// Null text or text shorter than 2 characters is replaced by three spaces. For example,
		// "A" shows as blank.
		if (txt == null || txt.length() < 2) {
			toast_text.setText("   ");
		} else {
			toast_text.setText(txt);
		}
		toast_text.setTextColor(Color.BLACK);
		// makeText supplies only the Toast object and its duration. Its text is never shown
		// because setView swaps in the inflated layout.
		toast = Toast.makeText(context, "Custom location Toast", Toast.LENGTH_SHORT);
		// Places the toast centred horizontally, 30 px up from the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
		toast.setView(toastRoot);
		toast.show();
	}

	public void Toast(Context context, String txt,int timei) {
		if (toast != null) {
			toast.cancel();
		}
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.mytoast_view, null);
		TextView toast_text = (TextView) toastRoot.findViewById(R.id.text);
		if (txt == null || txt.length() < 2) {
			toast_text.setText("   ");
		} else {
			toast_text.setText(txt);
		}
		toast_text.setTextColor(Color.BLACK);
		toast = Toast.makeText(context, "Custom location Toast", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
		toast.setView(toastRoot);
		toast.show();
	}

}
