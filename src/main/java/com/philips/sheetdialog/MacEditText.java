package com.philips.sheetdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Row of six boxes of two characters each, separated by points (MAC-style input).
 * Every change reports all fields to the SuperTextWatcher; a full box moves focus to the next.
 */
public class MacEditText extends LinearLayout {
	private EditText[] mEdits;
	private SuperTextWatcher mWatcher;

	public MacEditText(Context context) {
		this(context, null);
	}

	public MacEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		int borderWidth = (int) density;
		int editNumber = 6;
		int pointWidth = (int) (4 * density);
		int textLength = 2;

		mEdits = new EditText[editNumber];
		for (int i = 0; i < editNumber; i++) {
			if (i > 0) {
				View point = new View(context);
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(Color.BLACK);
				point.setBackgroundDrawable(dot);
				LayoutParams lp = new LayoutParams(pointWidth, pointWidth);
				lp.leftMargin = pointWidth;
				lp.rightMargin = pointWidth;
				addView(point, lp);
			}
			EditText edit = new EditText(context);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(borderWidth, Color.GRAY);
			border.setColor(Color.TRANSPARENT);
			edit.setBackgroundDrawable(border);
			edit.setGravity(Gravity.CENTER);
			edit.setSingleLine(true);
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength), new InputFilter.AllCaps()});
			edit.setTextColor(Color.BLACK);
			edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			edit.setPadding(0, 0, 0, 0);
			final int index = i;
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() >= textLength && index < mEdits.length - 1) {
						mEdits[index + 1].requestFocus();
					}
					if (mWatcher != null) {
						mWatcher.afterTextChanged(getSuperEditTextValue());
					}
				}
			});
			addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mEdits[i] = edit;
		}
	}

	public void setSuperTextWatcher(SuperTextWatcher watcher) {
		mWatcher = watcher;
	}

	/**
	 * The text of every box, in order; an empty box gives "".
	 */
	public String[] getSuperEditTextValue() {
		String[] values = new String[mEdits.length];
		for (int i = 0; i < mEdits.length; i++) {
			values[i] = mEdits[i].getText().toString();
		}
		return values;
	}

	public interface SuperTextWatcher {
		void afterTextChanged(String[] fields);
	}
}
