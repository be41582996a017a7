package com.philips.sheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of items with an optional title and a cancel row. Call builder() first. Items are
 * reported to the listener numbered from 1, in the order given.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private View sLayout_content;
	private boolean showTitle = false;
	private String[] sheetItems;
	private OnSheetItemClickListener listener;
	private Display display;

	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_actionsheet, null);
		// 宽度占满屏幕
		view.setMinimumWidth(display.getWidth());

		sLayout_content = view.findViewById(R.id.sLayout_content);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	/**
	 * Replaces the items and listener of an earlier call.
	 */
	public ActionSheetDialog setSheetItems(String[] items, OnSheetItemClickListener listener) {
		this.sheetItems = items;
		this.listener = listener;
		return this;
	}

	private void setSheetItems() {
		lLayout_content.removeAllViews();
		if (sheetItems == null || sheetItems.length == 0) {
			return;
		}
		int size = sheetItems.length;
		float density = context.getResources().getDisplayMetrics().density;
		// 条目过多时限制高度，可滚动
		if (size >= 7) {
			ViewGroup.LayoutParams params = sLayout_content.getLayoutParams();
			params.height = display.getHeight() / 2;
			sLayout_content.setLayoutParams(params);
		}
		for (int i = 1; i <= size; i++) {
			final int index = i;
			TextView textView = new TextView(context);
			textView.setText(sheetItems[i - 1]);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);

			// 背景随位置变化
			if (size == 1) {
				textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
						: R.drawable.actionsheet_single_selector);
			} else if (i == 1) {
				textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_middle_selector
						: R.drawable.actionsheet_top_selector);
			} else if (i < size) {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			}
			textView.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onSheetItemClick(index);
					}
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onSheetItemClick(int which);
	}
}
