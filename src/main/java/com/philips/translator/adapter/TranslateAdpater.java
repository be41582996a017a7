/*
 * Backs a chat-style list of translation entries, each drawn as a left or right bubble with
 * original text, translated text and a flag image for the source language. getView decides the
 * side, then initView fills the row. Both horn views get the translated text and the target
 * language. Only the last row shows its error area, and tapping it posts an ItemHornEvent for that
 * entry on the default EventBus. The entries live in a list owned by this adapter, and the add and
 * clear methods call notifyDataSetChanged after changing it.
 */
package com.philips.translator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.config.AppInfo;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.TranslateItem;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.HornView;
import com.philips.translator.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 翻译界面adapter
 */

public class TranslateAdpater extends BaseAdapter {

	public static final int TYPE_HORN = 1;
	public static final int TYPE_ERROR = 2;
	private Context context;
	private WaitDialog mWaitDialog;
	private boolean isNew;
	/**
	 * Set to the entry being bound in each getView call, so it reflects only the most recently
	 * bound row.
	 */
	private TranslateItem translateItem;
	/**
	 * Each adapter's own rows, so a new adapter leaves those of an earlier one alone.
	 */
	private List<TranslateItem> datas;

	/**
	 * Appends one entry rather than replacing the list, and raises isNew, which initView lowers
	 * once the last row has been bound.
	 */
	public void setDatas(TranslateItem itemData) {
		isNew = true;
		datas.add(itemData);
		notifyDataSetChanged();
	}

	public void addDatas(List<TranslateItem> items) {
		datas.addAll(items);
		notifyDataSetChanged();
	}

	public TranslateAdpater(Context context) {
		this.context = context;
		mWaitDialog = new WaitDialog(context);
		datas = new ArrayList<TranslateItem>();
	}

	public void cleanData() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so a caller's changes show up in the adapter, but the list is not
	 * redrawn until notifyDataSetChanged runs.
	 */
	public List<TranslateItem> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public TranslateItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = View.inflate(context, R.layout.item_translate, null);
			holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.left_origion_text = (TextView) convertView.findViewById(R.id.left_origion_text);
			holder.left_translated_text = (TextView) convertView.findViewById(R.id.left_translated_text);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.right_origion_text = (TextView) convertView.findViewById(R.id.right_origion_text);
			holder.right_translated_text = (TextView) convertView.findViewById(R.id.right_translated_text);
			holder.iv_horn_left = (HornView) convertView.findViewById(R.id.it_iv_horn_left);
			holder.iv_horn_right = (HornView) convertView.findViewById(R.id.it_iv_horn_right);
			holder.ll_left_error = (LinearLayout) convertView.findViewById(R.id.it_ll_left_error);
			holder.ll_right_error = (LinearLayout) convertView.findViewById(R.id.it_ll_right_error);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder)convertView.getTag();
		}

		translateItem = datas.get(position);
		holder.iv_horn_left.setTag(position);
		holder.iv_horn_right.setTag(position);
		boolean isRight = translateItem.isRight();

		// The stored talk languages override the entry's own side. An entry whose source equals
		// the left language goes left, one equal to the right language goes right, and -1 keeps
		// isRight. If both settings are equal, left wins because it is checked first.
		int talkLeft = SharedPerManager.getTalkLeft();
		int talkRight = SharedPerManager.getTalkRight();
		if(translateItem.getFrom() != -1){
			if(translateItem.getFrom() == talkLeft){
				isRight = false;
			}else if(translateItem.getFrom() == talkRight){
				isRight = true;
			}
		}

		initView(holder,translateItem, position, isRight);
		return convertView;
	}

	/**
	 * isRight is the side chosen by getView and may differ from data.isRight(); the latter still
	 * decides the default target language below.
	 */
	public void initView(MyHolder holder, final TranslateItem data, final int position, boolean isRight) {
		Log.e("TalkFragment", "===:" + isRight + "\n" + data.toString());
		int idx = 0;
		if("xiaoqi".equals(data.getVoice())){
			idx = data.isRight() ? 0:1;
		}
		int to = data.getTo();
		// A target of -1 falls back to the entry's own side: 0 for a right entry, 1 for a left
		// one.
		if(to == -1){
			to = data.isRight() ? 0:1;
		}
		holder.iv_horn_left.setHornClick(mWaitDialog, data.getTranslatedText(),to);
		holder.iv_horn_right.setHornClick(mWaitDialog, data.getTranslatedText(),to);
		// The click handlers look the entry up by position at tap time, so they post whatever sits
		// at that index then.
		holder.ll_left_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MyEvents.ItemHornEvent(datas.get(position)));
			}
		});
		holder.ll_right_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MyEvents.ItemHornEvent(datas.get(position)));
			}
		});
		if (isRight) { // 右边文字
			// Only the newest row shows its error area: with five entries, position 4 shows it and
			// positions 0 to 3 hide it.
			holder.ll_right_error.setVisibility(position == datas.size()-1 ? View.VISIBLE:View.GONE);
			// Both bubbles are set on every bind because rows are recycled; otherwise a row last
			// used for a left entry would keep its left bubble.
			holder.ll_left.setVisibility(View.GONE);
			holder.ll_right.setVisibility(View.VISIBLE);
			holder.right_origion_text.setText(data.getOrigionText());
			holder.right_translated_text.setText(data.getTranslatedText());
			// A source of -1 uses flag index 0, and MyApp.isFreeType picks which of the two flag
			// arrays supplies the resource.
			int nationId = MyApp.isFreeType ? AppInfo.lanager_nations[data.getFrom() == -1 ? 0:data.getFrom()] :
									AppInfo.lanager_nations2[data.getFrom() == -1 ? 0:data.getFrom()];
			holder.iv_right.setBackgroundResource(nationId);
		} else { // 左边文字
			holder.ll_left_error.setVisibility(position == datas.size()-1 ? View.VISIBLE:View.GONE);
			holder.ll_left.setVisibility(View.VISIBLE);
			holder.ll_right.setVisibility(View.GONE);
			holder.left_origion_text.setText(data.getOrigionText());
			holder.left_translated_text.setText(data.getTranslatedText());
			int nationId = MyApp.isFreeType ? AppInfo.lanager_nations[data.getFrom() == -1 ? 0:data.getFrom()] :
					AppInfo.lanager_nations2[data.getFrom() == -1 ? 0:data.getFrom()];
			holder.iv_left.setBackgroundResource(nationId);
		}
		if(isNew && position == datas.size()-1){
			isNew = false;
		}
	}

	public void clearDatas() {
		datas.clear();
		notifyDataSetChanged();
	}


	public static class MyHolder{
		public LinearLayout ll_left;
		public LinearLayout ll_right;
		public ImageView iv_left;
		public TextView left_origion_text;
		public TextView left_translated_text;
		public ImageView iv_right;
		public TextView right_origion_text;
		public TextView right_translated_text;
		public HornView iv_horn_left;
		public HornView iv_horn_right;
		public LinearLayout ll_left_error;
		public LinearLayout ll_right_error;
	}
}
