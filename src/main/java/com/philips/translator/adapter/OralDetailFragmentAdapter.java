/*
 * Backs a ListView of phrase rows. Each row shows a title and its translation and expands or
 * collapses when tapped. Each row also has a play horn, an enlarge button that opens
 * LargerActivity with the content, and a star that saves or removes a LitePal OralLanagerInfo row.
 * Favourites are keyed by the oral type from SharedPerManager.getOralData() together with the
 * title, and the star icon is read from the database on each bind. A touch listener records the
 * latest MotionEvent in a field, so the click handler can tell whether a tap on an expanded row
 * landed inside its operation bar. One WaitDialog is shared by all rows.
 */
package com.philips.translator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.db.OralLanagerInfo;
import com.philips.translator.domain.AllOralDetailBean;
import com.philips.translator.ui.LargerActivity;
import com.philips.translator.util.ClickUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.HornView;
import com.philips.translator.view.WaitDialog;

import io.vov.vitamio.utils.Log;

import java.util.List;

import org.litepal.crud.DataSupport;

public class OralDetailFragmentAdapter extends BaseAdapter {
    private Context context;

    private List<AllOralDetailBean.OralDetailBean> oralDeatilDatas;
    /**
     * Shared by all rows; it holds the event recorded most recently before a click.
     */
    private MotionEvent motionEvent;
    /**
     * A single dialog reused by every row's horn.
     */
    private WaitDialog mWaitDialog;

    public OralDetailFragmentAdapter(Context context) {
        this.context = context;
        mWaitDialog = new WaitDialog(context);
    }

    public void setOralDeatilDatas(List<AllOralDetailBean.OralDetailBean> oralDeatilDatas) {
        this.oralDeatilDatas = oralDeatilDatas;
    }

    @Override
    public int getCount() {
        return oralDeatilDatas == null ? 0 : oralDeatilDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return oralDeatilDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        OralDeailViewHodle viewHodle;
        // Rows are reused: the holder is created once and kept in the view's tag. The listeners
        // below are set again on every bind so that they capture the current position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.oral_detail_fragment_item, null);
            viewHodle = new OralDeailViewHodle();

            viewHodle.oral_operation = (RelativeLayout) view.findViewById(R.id.oral_operation);
            viewHodle.oral_detail_hide = (RelativeLayout) view.findViewById(R.id.oral_detail_hide);

            viewHodle.detail_question = (TextView) view.findViewById(R.id.detail_question);
            viewHodle.detail_question_translate = (TextView) view.findViewById(R.id.detail_question_translate);
            viewHodle.oral_collection = (ImageView) view.findViewById(R.id.oral_collection);
            viewHodle.oral_down = (ImageView) view.findViewById(R.id.oral_down);
            viewHodle.oral_play = (HornView) view.findViewById(R.id.oral_play);
            viewHodle.oral_large = (ImageView) view.findViewById(R.id.oral_large);
            view.setTag(viewHodle);
        } else {
            viewHodle = (OralDeailViewHodle) view.getTag();
        }
        AllOralDetailBean.OralDetailBean oralDetailBean = oralDeatilDatas.get(position);
        viewHodle.detail_question.setText(oralDetailBean.getTitle());
        viewHodle.detail_question_translate.setText(oralDetailBean.getContent());

        // Queries the database on each bind, so the star matches what is stored.
        if (isCollect(oralDeatilDatas.get(position).getTitle())) {
            viewHodle.oral_collection.setImageResource(R.mipmap.icon_star_selected);
        } else {
            viewHodle.oral_collection.setImageResource(R.mipmap.icon_star);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                motionEvent = event;
                // Returning false lets the view go on to handle the tap, so the click listener
                // still fires.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is read from the clicked view's tag rather than captured, so a reused
                // view toggles its own widgets.
                OralDeailViewHodle clickedHodle = (OralDeailViewHodle) v.getTag();
                if (clickedHodle.oral_detail_hide.getVisibility() == View.VISIBLE) {
                    // 点击落在操作栏内时保持展开
                    if (!ClickUtil.inRangeOfView(clickedHodle.oral_detail_hide, motionEvent)) {
                        clickedHodle.oral_detail_hide.setVisibility(View.GONE);
                        clickedHodle.detail_question_translate.setVisibility(View.GONE);
                        clickedHodle.oral_down.setImageResource(R.drawable.oral_down);
                    }
                } else {
                    // A collapsed row expands on any tap and the arrow switches to the up icon.
                    clickedHodle.oral_detail_hide.setVisibility(View.VISIBLE);
                    clickedHodle.detail_question_translate.setVisibility(View.VISIBLE);
                    clickedHodle.oral_down.setImageResource(R.drawable.up);
                }
            }

        });
        // A resource string that is passed to the horn along with the content to play.
        String play = MyApp.getInstance().getResources().getString(R.string.play_oral_param);
        Log.e("play_oral_param","play:"+play);
        viewHodle.oral_play.setHornClick(mWaitDialog, oralDetailBean.getContent(), play);

        viewHodle.oral_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LargerActivity.class);
                // The content text is passed under the key "context".
                intent.putExtra("context", oralDeatilDatas.get(position).getContent());
                context.startActivity(intent);
            }
        });

        viewHodle.oral_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                // The database is checked again on each tap, so the toggle follows the stored
                // state, not the icon.
                if (isCollect(oralDeatilDatas.get(position).getTitle())) {
                    cancelCollect(position);
                    imageView.setImageResource(R.mipmap.icon_star);
                } else {
                    imageView.setImageResource(R.mipmap.icon_star_selected);
                    saveCollect(position);
                }
            }
        });
        return view;
    }

    /**
     * True when at least one row matches the current oral type, given as a string, and the
     * question title.
     */
    private boolean isCollect(String oralQuestion) {
        List<OralLanagerInfo> infos = DataSupport.where("type=? and question=?", String.valueOf(SharedPerManager.getOralData()), oralQuestion).find(OralLanagerInfo.class);
        if (infos != null && infos.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached only when isCollect is false, so this path stores at most one row per type and
     * title.
     */
    private void saveCollect(int pos) {
        Toast.makeText(context, "已保存到我的实用口语", Toast.LENGTH_SHORT).show();
        String question = oralDeatilDatas.get(pos).getTitle();
        String translate = oralDeatilDatas.get(pos).getContent();
        OralLanagerInfo oralLanagerInfo = new OralLanagerInfo(SharedPerManager.getOralData(), question, translate);
        oralLanagerInfo.save();

    }

    private void cancelCollect(int position) {
        Toast.makeText(context, "已取消保存", Toast.LENGTH_SHORT).show();
        // Deletes every matching row, including any duplicates.
        DataSupport.deleteAll(OralLanagerInfo.class, "type=? and question=?", String.valueOf(SharedPerManager.getOralData()), oralDeatilDatas.get(position).getTitle());
    }

    class OralDeailViewHodle {
        RelativeLayout oral_operation, oral_detail_hide;
        TextView detail_question, detail_question_translate;
        ImageView oral_collection, oral_down, oral_large;
        HornView oral_play;

    }

}
