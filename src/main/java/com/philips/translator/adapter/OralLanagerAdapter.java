/*
 * Backs a list of phrase categories: each row shows an entry's name as its title, its data string
 * as its content, and an icon picked by keyword matching on the name. Rows are recycled through a
 * holder kept in the view tag. Tapping a row posts an OralStateEvent carrying 1 and the row
 * position on the default EventBus.
 */
package com.philips.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.translator.R;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.OralLanagerBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 口语大全适配
 */
public class OralLanagerAdapter extends BaseAdapter {

	private Context context;
	private List<OralLanagerBean.DataBean> practicalList;

	public OralLanagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only stores the reference; call notifyDataSetChanged afterwards so the list redraws with the
	 * new entries.
	 */
	public void setPracticalList(List<OralLanagerBean.DataBean> practicalList) {
		this.practicalList = practicalList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before any data arrives.
		return practicalList == null ? 0 : practicalList.size();
	}

	@Override
	public Object getItem(int position) {
		return practicalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle hodle = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oral_lanager_item, null);
			hodle = new ViewHodle();
			hodle.title = (TextView) convertView.findViewById(R.id.oral_item_title);
			hodle.content = (TextView) convertView.findViewById(R.id.oral_item_content);
			hodle.iv_icon_life = (ImageView) convertView.findViewById(R.id.iv_icon_life);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		OralLanagerBean.DataBean bean = practicalList.get(position);

		hodle.title.setText(bean.getName());

		updateIcon(bean.getName(), hodle.iv_icon_life);
		String data = bean.getData();
		hodle.content.setText(data);
		// The listener is replaced on every bind, so a recycled row posts its current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MyEvents.OralStateEvent(1,position));
			}
		});
		return convertView;
	}

	/**
	 * Branches are checked in order and the first match wins, with the food icon as the default.
	 * For example "Shopping Mall" matches "Shopping" and gets life_shopping, while a name that
	 * matches nothing keeps life_food. The name must not be null, since contains is called on it.
	 */
	private void updateIcon(String name, ImageView iv_icon_life) {
		int resId = R.mipmap.life_food;
		if(name.contains("餐饮")
				|| name.contains("Food")
				|| name.contains("餐飲")
				|| name.contains("음료수")){
			resId = R.mipmap.life_food;
		}else if(name.contains("购物")
				|| name.contains("Shopping")
				|| name.contains("購物")
				|| name.contains("쇼핑")){
			resId = R.mipmap.life_shopping;
		}else if(name.contains("娱乐")
				|| name.contains("Entertainment")
				|| name.contains("遊玩娛樂")
				|| name.contains("엔터테인먼트")){
			resId = R.mipmap.life_fun;
		}else if(name.contains("交通")
				|| name.contains("Traffic")
				|| name.contains("교통")){
			resId = R.mipmap.life_translate;
		}else if(name.contains("住宿")
				|| name.contains("Hotel")
				|| name.contains("숙박")){
			resId = R.mipmap.life_hotel;
		}else if(name.contains("旅行")
				|| name.contains("Travel essentials")
				|| name.contains("여행")){
			resId = R.mipmap.life_junery;
		}
		iv_icon_life.setImageResource(resId);
	}

	class ViewHodle {
		TextView  title;
		TextView content;
		ImageView iv_icon_life;
	}
}
