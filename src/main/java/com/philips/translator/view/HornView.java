/*
 * Shows a horn icon that reads a piece of text aloud through TTSManager when clicked or when play
 * is called. The language check happens before any speech starts. Twelve language codes get a "not
 * supported" toast instead of speech. Either list of codes gives the same toast. Each overload
 * comes in a pair: an int language index is mapped through ToolUtils.getSpeechLaunValue, while a
 * String code is compared as given. While speech runs, the TTS callbacks drive the wait dialog and
 * the icon, in order: show the dialog on start, dismiss it and show the pressed icon while
 * playing, and dismiss it and restore the normal icon on stop.
 */
package com.philips.translator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.philips.translator.R;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.util.ToolUtils;

@SuppressLint("AppCompatCustomView")
public class HornView extends ImageView{

    /**
     * Used only to build the toasts shown for unsupported languages.
     */
    private Context mContext;
    /**
     * Dialog the TTS callbacks act on. init creates a default one, and each setHornClick or play
     * call replaces it. Callbacks read this field when they fire, so a later call with another
     * dialog changes which dialog a pending callback dismisses.
     */
    private WaitDialog mWaitDialog;

    public HornView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;

        init();
    }

    public HornView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        init();
    }

    /**
     * Runs from both constructors, after the context is stored, because WaitDialog needs that
     * context.
     */
    private void init(){
        mWaitDialog=new WaitDialog(mContext);
        setImageResource(R.mipmap.horn);
    }

    /**
     * Stores the dialog and installs a click listener. The listener reads the dialog field at
     * click time, not the argument captured here.
     */
    public void setHornClick(final WaitDialog mWaitDialog,final String text,final int lanu){
        this.mWaitDialog=mWaitDialog;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play(HornView.this.mWaitDialog,text,lanu);
            }
        });
    }
    public void play(WaitDialog mWaitDialog,String text,int lanu){
        this.mWaitDialog=mWaitDialog;
        // Resolves the index to a speech code and rejects fa-IR and ur-PK first. The inner test
        // rejects ten more codes. For example, a lanu that maps to "fr-FR" passes this test but
        // fails the inner one, so it gets the toast and nothing is spoken.
        if (!ToolUtils.getSpeechLaunValue(lanu).equals("fa-IR")&&(!ToolUtils.getSpeechLaunValue(lanu).equals("ur-PK"))){
            if (!ToolUtils.getSpeechLaunValue(lanu).equals("ar-AE")&&(!ToolUtils.getSpeechLaunValue(lanu).equals("fi-FI")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("fr-FR")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("cs-CZ")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("pt-PT")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("th-TH")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("hu-HU")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("el-GR") &&(!ToolUtils.getSpeechLaunValue(lanu).equals("vi-VN")) && (!ToolUtils.getSpeechLaunValue(lanu).equals("hi-IN")))){
                TTSManager.getInstance().speak(text, lanu, new TTSManager.TTSCallBack() {
                    @Override
                    public void onStart() {
                        HornView.this.mWaitDialog.showDialog("加载中...");
                    }

                    @Override
                    public void onPlaying() {
                        HornView.this.mWaitDialog.dismiss();
                        setImageResource(R.mipmap.horn_press);
                    }

                    @Override
                    public void onStop(String filename) {
                        HornView.this.mWaitDialog.dismiss();
                        setImageResource(R.mipmap.horn);
                    }

                });
            }else {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.notsupportspeech),Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.notsupportspeech),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * String counterpart of the int setHornClick. The code is later compared as given, with no
     * mapping.
     */
    public void setHornClick(WaitDialog mWaitDialog, final String text, final String lanu){
        this.mWaitDialog=mWaitDialog;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                play(HornView.this.mWaitDialog,text,lanu);
            }
        });
    }
    public void play(WaitDialog mWaitDialog,String text,String lanu){
        this.mWaitDialog=mWaitDialog;
        // Same two-level rejection as the int overload, applied directly to the code string. A
        // null lanu throws NullPointerException here.
        if (!lanu.equals("fa-IR")&&(!lanu.equals("ur-PK"))){
            if (!lanu.equals("ar-AE")&&(!lanu.equals("fi-FI")) && (!lanu.equals("fr-FR")) && (!lanu.equals("cs-CZ")) && (!lanu.equals("pt-PT")) && (!lanu.equals("th-TH")) && (!lanu.equals("hu-HU")) && (!lanu.equals("el-GR") &&(!lanu.equals("vi-VN")) && (!lanu.equals("hi-IN")))){
                TTSManager.getInstance().speak(text, lanu, new TTSManager.TTSCallBack() {
                    @Override
                    public void onStart() {
                        HornView.this.mWaitDialog.showDialog("加载中...");
                    }

                    @Override
                    public void onPlaying() {
                        HornView.this.mWaitDialog.dismiss();
                        setImageResource(R.mipmap.horn_press);
                    }

                    @Override
                    public void onStop(String filename) {
                        HornView.this.mWaitDialog.dismiss();
                        setImageResource(R.mipmap.horn);
                    }

                });
            }else {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.notsupportspeech),Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(mContext,mContext.getResources().getString(R.string.notsupportspeech),Toast.LENGTH_SHORT).show();
        }
    }
}
