/*
 * Adapts a list of languages to a RecyclerView with sticky letter headers. Each row shows a name
 * and a flag, and the two languages given to setLanu are drawn in white while the rest are dimmed.
 * Headers group rows by the first character of their pinyin, and the "#" group shows a localized
 * label instead. Every row sends its clicks through this adapter, which passes on the bound
 * position that is stored in the view's tag. getPositionForSection maps a letter to the first row
 * with that initial, for index jumps.
 */
package com.philips.translator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.config.AppInfo;
import com.philips.translator.domain.ContactsBean;
import com.ye.indexrecyclerview.adapter.BaseAdapter;
import com.ye.indexrecyclerview.adapter.expand.StickyRecyclerHeadersAdapter;

import java.util.List;

public class IndexListAdapter extends BaseAdapter<ContactsBean, IndexListAdapter.ContactViewHolder> implements
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is kept as well as being copied into the base adapter; getPositionForSection scans this
     * list.
     */
    private List<ContactsBean> mLists;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The from and to language values; rows whose value matches either one are drawn white.
     */
    private int mFrom;
    private int mTo;

    public IndexListAdapter(Context context, List<ContactsBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLists = list;
        addAll(mLists);
    }

    /**
     * Replaces both the held list and the base adapter's contents, then redraws all rows.
     */
    public void setLists(List<ContactsBean> lists) {
        mLists = lists;
        clear();
        addAll(mLists);
        notifyDataSetChanged();
    }

    public void setLanu(int from, int to) {
        mFrom = from;
        mTo = to;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacts_item, parent, false);
        // The adapter is the single click listener for every row.
        view.setOnClickListener(this);
        TypedValue outValue = new TypedValue();
        // Gives each row the theme's selectable background so it shows press feedback.
        mContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        view.setBackgroundResource(outValue.resourceId);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactsBean contactsBean  = getItem(position);
        TextView textView = holder.mName;
        ImageView gqIv = holder.imageView;
        textView.setText(contactsBean.name);

        // contactsBean.value indexes the flag array chosen by isFreeType, so it must be within
        // that array's range.
        if (MyApp.isFreeType) {

            gqIv.setImageDrawable(mContext.getResources().getDrawable(AppInfo.lanager_nations[contactsBean.value]));
        } else {
            gqIv.setImageDrawable(mContext.getResources().getDrawable(AppInfo.lanager_nations2[contactsBean.value]));
        }


        if (contactsBean.value==mFrom || contactsBean.value==mTo){
            textView.setTextColor(Color.parseColor("#ffffff"));
        }else {
            textView.setTextColor(Color.parseColor("#bfe2eb"));
        }

        // The position stored here is what onClick reads back and passes to the listener.
        holder.mItemView.setTag(position);

    }

    /**
     * The header id is the character code of the first pinyin letter, so "Ying" and "Yue" both get
     * 89 ('Y') and share one header.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).pinyin.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacts_head, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String text = String.valueOf(getItem(position).pinyin.charAt(0));
        // Rows grouped under "#" get the localized section title instead of the symbol.
        if ("#".equals(text)) {
            textView.setText(mContext.getResources().getString(R.string.talk_voice_cylng));
        } else {
            textView.setText(text);
        }
    }

    /**
     * A linear scan that returns the first row whose pinyin starts with sectionChar, or -1 if none
     * does.
     */
    public int getPositionForSection(char sectionChar) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mLists.get(i).pinyin.charAt(0) == sectionChar) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        private View mItemView;
        private ImageView imageView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mName = (TextView) itemView.findViewById(R.id.text_item);
            imageView = (ImageView)itemView.findViewById(R.id.gq_iv);
        }
    }

}
