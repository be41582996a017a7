/*
 * Compound view that shows a source and a target language and lets the user swap or re-pick them.
 * It keeps both languages as int ids and shows their names through ToolUtils.getLanguageName.
 * Tapping the swap icon swaps the pair and reports the new pair through onLanuChange. Tapping
 * either label calls onLanuSelClick with CODE_FROM or CODE_TO. setFrom and setTo also report the
 * pair, but setLanguage does not. Turning selection off makes every tap show a toast and do
 * nothing else.
 */
package com.philips.translator.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.R;
import com.philips.translator.util.ToolUtils;

public class LanguageView extends LinearLayout implements View.OnClickListener{
    public  static final int TYPE_TALK = 1;

    public static final int TYPE_OCR = 2;
    public static final int TYPE_LITERAL=3;
    public static final int TYPE_FAVOR=4;
    private Context mContext;
    private  int mFromLang;
    private  int mToLang;
    private TextView mTvFrom;
    private TextView mTvTo;
    private ImageView mIvChange;
    /**
     * Starts true. When false, onClick stops before the id switch, so swapping and selection are
     * both blocked.
     */
    private boolean isEnable=true;
    private LanuSelListener mListener;
    private boolean isTalk;
    /**
     * from语种选择
     */
    public static final int CODE_FROM = 181;

    /**
     * to语种选择
     */
    public static final int CODE_TO = 182;

    public interface LanuSelListener {
        /**
         * 进入选择
         * @param code
         */
        public void onLanuSelClick(int code);
        /**
         * 语种变化
         * @param from
         * @param to
         */
        public void onLanuChange(int from, int to);
    }
    public LanguageView(Context context) {
        super(context);
        init(context);
    }

    public LanguageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LanguageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Inflates with attachToRoot true, so the child views are found on this view itself. All three
     * children share this class as their click listener, and onClick tells them apart by id.
     */
    private void init(Context context){
        this.mContext=context;
        LayoutInflater.from(context).inflate(R.layout.view_language,this,true);
        mTvFrom=findViewById(R.id.vl_tv_from);
        mTvTo=findViewById(R.id.vl_tv_to);
        mIvChange=findViewById(R.id.vl_iv_change);

        mIvChange.setOnClickListener(this);
        mTvFrom.setOnClickListener(this);
        mTvTo.setOnClickListener(this);
    }
    public int getFrom(){
        return mFromLang;
    }
    public int getTo(){
        return mToLang;
    }
    /**
     * Notifies the listener with the current target even if the new source equals it. Unlike
     * changeLang, it never swaps.
     */
    public void setFrom(int from){
        this.mFromLang=from;
        mTvFrom.setText(ToolUtils.getLanguageName(from));
        if (mListener!=null) mListener.onLanuChange(mFromLang,mToLang);
    }
    /**
     * Same as setFrom, for the target side. It also logs the new id and its name.
     */
    public void setTo(int to){
        this.mToLang=to;
        mTvTo.setText(ToolUtils.getLanguageName(to));
        Log.e("MainActivity","===set to:"+mToLang+" / "+ToolUtils.getLanguageName(to));
        if (mListener!=null) mListener.onLanuChange(mFromLang,mToLang);
    }
    public void setLanuSelListener(LanuSelListener listener){
        this.mListener=listener;
    }
    /**
     * Sets both sides without notifying the listener, which suits initial setup.
     */
    public void setLanguage(int from,int to){
        mFromLang=from;
        mToLang=to;
        mTvFrom.setText(ToolUtils.getLanguageName(from));
        mTvTo.setText(ToolUtils.getLanguageName(to));
    }
    public void setSelectEnable(boolean enabled){
        this.isEnable=enabled;
    }

    public void setIsTalk(boolean isTalk){
        this.isTalk=isTalk;
    }
    @Override
    public void onClick(View v) {
        if (!isEnable){
            Toast.makeText(mContext,getResources().getString(R.string.photo_unable),Toast.LENGTH_SHORT).show();
            return;
        }
        // Ids other than these three are ignored.
        switch (v.getId()){
            case R.id.vl_iv_change:
                // tempChange does not notify, so the listener call follows it here.
                tempChange();
                if (mListener!=null) mListener.onLanuChange(mFromLang,mToLang);
                break;
            case R.id.vl_tv_from:
                if (mListener!=null) mListener.onLanuSelClick(CODE_FROM);
                break;
            case R.id.vl_tv_to:
                if (mListener!=null) mListener.onLanuSelClick(CODE_TO);
                break;
        }
    }
    /**
     * Changes one side, swapping instead when the new value equals the other side. For example,
     * with from=1 and to=2, changeLang(true, 2) leaves from=2 and to=1. It updates the labels but
     * never notifies the listener.
     */
    private void changeLang(boolean isFrom, int lang){
        String name = ToolUtils.getLanguageName(lang);
        if(isFrom){
            if(lang == mToLang){
                //如果修改的language和另一个相同，则进行交换
                tempChange();
                return;
            }
            mFromLang = lang;
            mTvFrom.setText(name);
        }else{
            if(lang == mFromLang){
                //如果修改的language和另一个相同，则进行交换
                tempChange();
                return;
            }
            mToLang = lang;
            mTvTo.setText(name);
        }
    }
    /**
     * Swaps the two ids through a temporary variable and redraws both labels from the new values.
     */
    private void tempChange(){
        int temp=mFromLang;
        mFromLang=mToLang;
        mToLang=temp;
        mTvFrom.setText(ToolUtils.getLanguageName(mFromLang));
        mTvTo.setText(ToolUtils.getLanguageName(mToLang));
    }
}
