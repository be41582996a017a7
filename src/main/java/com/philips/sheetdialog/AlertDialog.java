/*
 * Builds and shows a modal dialog from a fixed layout with an optional title, message, text input,
 * MAC-style input and up to two buttons. The constructor keeps the context and the default
 * display, and builder() must run next, since it inflates the layout, hides the title, message and
 * both buttons, and creates the Dialog that the other methods use. The setters only fill in text
 * and listeners and set show* flags. show() passes those flags to setLayout(), which makes the
 * chosen views visible and fills in defaults before the dialog appears.
 */
package com.philips.sheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private TextView btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	private LinearLayout llMsg;
	private boolean showInput = false;
	private EditText etInput;
	private boolean showMac = false;
	private MacEditText mMacEditText;
	
	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Returns this so calls can be chained; calling a setter or show() before this dereferences
	 * null views.
	 */
	public AlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);
		llMsg = (LinearLayout) view.findViewById(R.id.va_ll_msg);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		etInput = (EditText) view.findViewById(R.id.va_et_input);
		mMacEditText = (MacEditText) view.findViewById(R.id.va_met);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialog setTitle(String title) {
		// A null or empty title leaves showTitle false, so the title stays hidden unless
		// setLayout() falls back to its default text.
		if(TextUtils.isEmpty(title)){
			return this;
		}
		showTitle = true;
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}
	

	public AlertDialog setMsg(String msg) {
		// As with the title, null or empty input is ignored and the message view stays hidden.
		if(TextUtils.isEmpty(msg)){
			return this;
		}
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text,
			final OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		// The click runs the caller's listener first and then dismisses, so a null listener gives
		// a button that only closes the dialog.
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text,
			final OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Shows the MAC input and a cancel button with default text and no listener, then returns the
	 * MacEditText's value array as read at this call.
	 */
	public String[] setMacInput(MacEditText.SuperTextWatcher superTextWatcher) {
		showMac = true;
		setNegativeButton("", null);
		mMacEditText.setSuperTextWatcher(superTextWatcher);
		return mMacEditText.getSuperEditTextValue();
	}
	
	/**
	 * Only ever switches views to VISIBLE; the GONE state comes from builder(), so a view shown
	 * once stays shown on a later show().
	 */
	private void setLayout() {
		//添加输入框
		if(showInput){
			etInput.setVisibility(View.VISIBLE);
		}
		if(showMac){
			mMacEditText.setVisibility(View.VISIBLE);
		}
		
		// With neither a title nor a message set, a default title is shown so the dialog is never
		// empty.
		if(!showTitle && !showMsg){
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// With no button set, a single positive button is added whose click only dismisses.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replaces any positive button with one that checks the input; the dialog still needs show()
	 * to appear.
	 */
	public void showInput(String showText,InputCallBack callBack){
		showInput = true;
		if(!TextUtils.isEmpty(showText)){
			etInput.setHint(showText);
		}
		showPosBtn = true;
		btn_pos.setText("确定");
		btn_pos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String textStr = etInput.getText().toString().trim();
				// Input that is blank after trimming shows a toast and keeps the dialog open, so
				// the callback only receives non-blank text.
				if(TextUtils.isEmpty(textStr)){
					Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
					return;
				}
				callBack.onInputCallBack(textStr);
				dialog.dismiss();
			}
		});
		
		setNegativeButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void show() {
		setLayout();
		dialog.show();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	//是否显示
	public boolean isShow(){
		// Before builder() the dialog is null, so this reports false instead of throwing.
		if(dialog!=null){
			return dialog.isShowing();
		}else{
			return false;
		}
	}
}
