package com.philips.sheetdialog;

import android.content.Context;
import android.content.res.TypedArray;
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
 * Row of editNumber boxes of textLength characters each, separated by points (MAC-style input).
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
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MacEditText);
		int borderColor = a.getColor(R.styleable.MacEditText_borderColor, Color.GRAY);
		int borderWidth = a.getDimensionPixelSize(R.styleable.MacEditText_borderWidth, (int) density);
		int editNumber = a.getInt(R.styleable.MacEditText_editNumber, 6);
		int pointColor = a.getColor(R.styleable.MacEditText_pointColor, Color.BLACK);
		int pointWidth = a.getDimensionPixelSize(R.styleable.MacEditText_pointWidth, (int) (4 * density));
		int textColor = a.getColor(R.styleable.MacEditText_textColor, Color.BLACK);
		int textLength = a.getInt(R.styleable.MacEditText_textLength, 2);
		int textSize = a.getDimensionPixelSize(R.styleable.MacEditText_textSize, (int) (16 * density));
		a.recycle();

		mEdits = new EditText[editNumber];
		for (int i = 0; i < editNumber; i++) {
			if (i > 0) {
				View point = new View(context);
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(pointColor);
				point.setBackgroundDrawable(dot);
				LayoutParams lp = new LayoutParams(pointWidth, pointWidth);
				lp.leftMargin = pointWidth;
				lp.rightMargin = pointWidth;
				addView(point, lp);
			}
			EditText edit = new EditText(context);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(borderWidth, borderColor);
			border.setColor(Color.TRANSPARENT);
			edit.setBackgroundDrawable(border);
			edit.setGravity(Gravity.CENTER);
			edit.setSingleLine(true);
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength), new InputFilter.AllCaps()});
			edit.setTextColor(textColor);
			edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			edit.setPadding(0, 0, 0, 0);
			final int index = i;
			final int length = textLength;
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() >= length && index < mEdits.length - 1) {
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
