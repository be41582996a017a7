/*
 * Lets the user pick four languages: source and target for voice translation and for camera
 * translation. Each resume reads the four stored codes from SharedPerManager and shows their
 * names. Tapping a row starts LanguageActivity for a result with the current pair, a type (1
 * voice, 2 camera) and a request code from 1 to 4. onActivityResult stores the returned "lang"
 * code and relabels the matching row. A KeyEventFavarLng event refreshes the voice target label
 * from storage.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.ToolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetLagActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.set_lag_voice_from_relat)
    RelativeLayout set_lag_voice_from_relat;
    @BindView(R.id.set_lag_voice_to_relat)
    RelativeLayout set_lag_voice_to_relat;
    @BindView(R.id.set_lag_camera_from_relat)
    RelativeLayout set_lag_camera_from_relat;
    @BindView(R.id.set_lag_camera_to_relat)
    RelativeLayout set_lag_camera_to_relat;
    @BindView(R.id.voice_from_tv)
    TextView voice_from_tv;
    @BindView(R.id.voice_to_tv)
    TextView voice_to_tv;
    @BindView(R.id.camera_from_tv)
    TextView camera_from_tv;
    @BindView(R.id.camera_to_tv)
    TextView camera_to_tv;
    String TAG = SetLagActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlag);
        ButterKnife.bind(this);
        // Registered so updateUI receives events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * The activity is the listener for all four rows, and onClick tells them apart by id.
     */
    private void initView() {
        set_lag_voice_from_relat.setOnClickListener(this);
        set_lag_voice_to_relat.setOnClickListener(this);
        set_lag_camera_from_relat.setOnClickListener(this);
        set_lag_camera_to_relat.setOnClickListener(this);

    }


    /**
     * Runs on every resume, so the fields and labels are reloaded from storage, overwriting any
     * value held only in memory.
     */
    private void initData() {
        //1.语音
        talkFromLanguage = SharedPerManager.getTalkLeft();
        talkToLanguage = SharedPerManager.getTalkRight();
        ocrFromLang=SharedPerManager.getOcrLeft();
        ocrToLang=SharedPerManager.getOcrRight();
        voice_from_tv.setText(ToolUtils.getLanguageName(talkFromLanguage));
        voice_to_tv.setText(ToolUtils.getLanguageName(talkToLanguage));
        //拍照
        camera_from_tv.setText(ToolUtils.getLanguageName(ocrFromLang));
        camera_to_tv.setText(ToolUtils.getLanguageName(ocrToLang));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }
    /**
     * Current language codes, sent as the "from" and "to" extras and shown through
     * ToolUtils.getLanguageName.
     */
    int talkFromLanguage;
    int talkToLanguage;
    int ocrFromLang;
    int ocrToLang;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e(TAG, "======onActivityResult:" + requestCode + " / " + (intent != null));
        //talk翻译——语言选择
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A missing "lang" extra gives 0 here but 1 in the three other branches.
            talkFromLanguage = intent.getIntExtra("lang", 0);

            voice_from_tv.setText(ToolUtils.getLanguageName(talkFromLanguage));

            // onActivityResult runs before onResume, whose initData reloads from storage, so the
            // choice is saved here or the label would revert.
            SharedPerManager.setTalkLeft(talkFromLanguage);
            Log.e(TAG, "talk===from:" + talkFromLanguage);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            talkToLanguage = intent.getIntExtra("lang", 1);
            voice_to_tv.setText(ToolUtils.getLanguageName(talkToLanguage));
            SharedPerManager.setTalkRight(talkToLanguage);

            Log.e(TAG, "talk===to:" + talkToLanguage);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            ocrFromLang = intent.getIntExtra("lang", 1);
            camera_from_tv.setText(ToolUtils.getLanguageName(ocrFromLang));
            SharedPerManager.setOcrLeft(ocrFromLang);

            Log.e(TAG, "ocr===from:" + ocrFromLang);
        } else if (requestCode == 4&& resultCode == RESULT_OK) {
            ocrToLang = intent.getIntExtra("lang", 1);
            camera_to_tv.setText(ToolUtils.getLanguageName(ocrToLang));
            SharedPerManager.setOcrRight(ocrToLang);
            Log.e(TAG, "ocr===to:" + ocrToLang);

        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void finishthis(View view) {
        SetLagActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        // Each case sends both codes of its pair, so the chooser sees the current source and
        // target together.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.set_lag_voice_from_relat://选择语音翻译语言
                intent = new Intent(this,LanguageActivity.class);
                intent.putExtra("from", talkFromLanguage);
                intent.putExtra("to", talkToLanguage);
                intent.putExtra("type", 1);
                intent.putExtra("requestCode", 1);
                startActivityForResult(
                    intent
                   ,1);
                break;
            case R.id.set_lag_voice_to_relat://选择语音目标语言
                MyLog.i(TAG, "from:" + talkFromLanguage+";to:"+talkToLanguage);
                intent = new Intent(this,LanguageActivity.class);
                intent.putExtra("from", talkFromLanguage);
                intent.putExtra("to", talkToLanguage);
                intent.putExtra("type", 1);
                intent.putExtra("requestCode", 2);
                startActivityForResult(
                    intent
                   ,2);
                break;
            // Camera rows send type 2 and their own pair, so the voice and camera settings stay
            // separate.
            case R.id.set_lag_camera_from_relat://拍摄翻译的识别语言
                intent = new Intent(this,LanguageActivity.class);
                intent.putExtra("from", ocrFromLang);
                intent.putExtra("to", ocrToLang);
                intent.putExtra("type", 2);
                intent.putExtra("requestCode", 3);

                startActivityForResult(
                    intent
                   ,3);
                break;
            case R.id.set_lag_camera_to_relat://拍摄译文的目标语言
                intent = new Intent(this,LanguageActivity.class);
                intent.putExtra("from", ocrFromLang);
                intent.putExtra("to", ocrToLang);
                // The order of the extras does not matter; requestCode 4 matches the code passed
                // to startActivityForResult.
                intent.putExtra("requestCode", 4);
                intent.putExtra("type", 2);
                startActivityForResult(
                    intent
                   ,4);
                break;

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match onCreate, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(MyEvents.KeyEventFavarLng keyEventFavar){
        // This local variable hides the field, so the field keeps its old value until the next
        // initData.
        int talkToLanguage = SharedPerManager.getTalkRight();

        voice_to_tv.setText(ToolUtils.getLanguageName(talkToLanguage));
    }


}
