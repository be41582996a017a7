/*
 * Runs a split talk-translation screen where each half belongs to one speaker. Holding the top or
 * bottom button starts speech recognition in TranslateService, and releasing it ends that
 * recognition. While the activity is started, progress arrives as main-thread EventBus events.
 * Volume events drive the sound animations, and state events move the active half through
 * recording, recognizing, translating and reset. The final result is saved locally when a device
 * is known and shown on the opposite half. The active half is decided by the service's mIsRight
 * flag, read on each update. Speaker icons replay text through TTSManager, and language picks come
 * back through onActivityResult into SharedPerManager.
 */
package com.philips.translator.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.config.AppInfo;
import com.philips.translator.db.SqlIteOperate;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.TranslateItem;
import com.philips.translator.http.GoogleVoiceControl;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.service.TranslateService;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.SheetDialog;
import com.philips.translator.view.SoundView;
import com.philips.translator.view.SoundView2;
import com.philips.translator.view.WaitDialog;

import java.io.IOException;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkSplitScreenActivity extends BaseActivity implements View.OnTouchListener {

    private static final String TAG = TalkSplitScreenActivity.class.getSimpleName();

    @BindView(R.id.voice_top_btn)
    Button voice_top_btn;
    @BindView(R.id.voice_bootom_btn)
    Button voice_bootom_btn;
    @BindView(R.id.talk_lng_from_linear)
    LinearLayout talk_lng_from_linear;
    @BindView(R.id.talk_lng_from_iv)
    ImageView talk_lng_from_iv;
    @BindView(R.id.talk_lng_from_tv)
    TextView talk_lng_from_tv;
    @BindView(R.id.talk_lng_to_linear)
    LinearLayout talk_lng_to_linear;
    @BindView(R.id.talk_lng_to_iv)
    ImageView talk_lng_to_iv;
    @BindView(R.id.talk_lng_to_tv)
    TextView talk_lng_to_tv;
    @BindView(R.id.iv_anim_top)
    SoundView2 iv_anim_top;
    @BindView(R.id.iv_anim_bootom)
    SoundView iv_anim_bootom;
    @BindView(R.id.voice_top_tv)
    TextView voice_top_tv;
    @BindView(R.id.play_ttstop_iv)
    ImageView play_ttstop_iv;
    @BindView(R.id.voice_bootom_tv)
    TextView voice_bootom_tv;
    @BindView(R.id.play_ttsbootom_iv)
    ImageView play_ttsbootom_iv;
    @BindView(R.id.talk_changetyppe_iv)
    ImageView talk_changetyppe_iv;

    /**
     * Created in onCreate and acquired on every onResume and released on every onPause; the lock
     * is reference-counted by default, so each acquire must be matched by exactly one release.
     */
    private PowerManager.WakeLock mWakelock;
    private PowerManager mPm;
    private ClipboardManager mCm;
    private SqlIteOperate mSqlIteOperate;
    private MessageDialog mMessageDbt;
    private WaitDialog mWaitDialog;
    int talkFromLanguage;
    int talkToLanguage;
    /**
     * Latest final result, null until the first TranslatorEvent arrives; both speaker buttons
     * return early while it is null.
     */
    private TranslateItem translateItem;
    /**
     * True only between a press that passed the network and busy checks and its release, so a
     * release of a rejected press does not stop a recognition it never started.
     */
    private boolean isDown;
    private SheetDialog mSheetDialog;
    /**
     * Recognized text of the current utterance, shared between loadState, the async conversion
     * callback and refulshOrigionUI, which displays whatever value it holds when it runs.
     */
    private String origionText;
    private static final int LOADING_SUCCESS = 0;
    private static final int LOADING_FAILED = 1;
    /**
     * Posted by translateZhToTw once its request finishes, whether it succeeds or fails.
     */
    private static final int UPDATE_UI = 2;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the main looper and may touch views even when posted from a network
     * callback.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE_UI:
                    refulshOrigionUI();
                    break;
            }


        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the screen over the lock screen, turns the display on, and keeps it on while this
        // window is visible.
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Dim screen lock that also wakes the device on acquire; it is only created here and first
        // acquired in onResume.
        mWakelock = mPm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "target");

        // The layout must be inflated before ButterKnife.bind, or the bound view fields would find
        // no views.
        setContentView(R.layout.activity_talk3);

        ButterKnife.bind(this);
        mSheetDialog = new SheetDialog(this);
        mCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mSqlIteOperate = new SqlIteOperate(this);
        mMessageDbt = new MessageDialog(this);
        mWaitDialog = new WaitDialog(this);

        initView();
    }

    private void initView() {
        voice_top_btn.setOnTouchListener(this);
        voice_bootom_btn.setOnTouchListener(this);

        // Stored indices select both the flag drawable and the language name, so each must be a
        // valid position in whichever nation array is chosen below.
        talkFromLanguage = SharedPerManager.getTalkLeft();
        talkToLanguage = SharedPerManager.getTalkRight();

        Drawable d_from = null;
        Drawable d_to = null;
        // Free builds take icons from lanager_nations and other builds from lanager_nations2;
        // onActivityResult and updateUI make the same choice.
        if (MyApp.isFreeType) {
            d_from = getResources().getDrawable(AppInfo.lanager_nations[talkFromLanguage]);
            d_to = getResources().getDrawable(AppInfo.lanager_nations[talkToLanguage]);
        } else {
            d_from = getResources().getDrawable(AppInfo.lanager_nations2[talkFromLanguage]);
            d_to = getResources().getDrawable(AppInfo.lanager_nations2[talkToLanguage]);
        }
        talk_lng_from_iv.setImageDrawable(d_from);
        talk_lng_to_iv.setImageDrawable(d_to);

        talk_lng_from_tv.setText(ToolUtils.getLanguageName(talkFromLanguage));
        talk_lng_to_tv.setText(ToolUtils.getLanguageName(talkToLanguage));

        // Lets long results scroll inside the fixed-height text views; loadState scrolls them back
        // to the top when a new translation starts.
        voice_top_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        voice_bootom_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so the subscriber methods only
        // receive events while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the main view setting is off, both push buttons stay hidden, and STATE_END does not
        // bring them back.
        if (!SharedPerManager.getMainViewShow()) {
            voice_top_btn.setVisibility(View.GONE);
            voice_bootom_btn.setVisibility(View.GONE);
        }

        // Paired with the release in onPause.
        mWakelock.acquire();

        //更新界面
        if (TranslateService.currentState != TranslateService.STATE_IDLE && TranslateService.currentState != TranslateService.STATE_END) {
            // Rebuilds the UI for a session still running in the service. The empty text means
            // STATE_TRANSLATING only scrolls the panes and returns without redrawing the original
            // text.
            loadState(TranslateService.currentState, "");
        }

        // Shown when the SPP flag is set but the system link is down; the button opens the system
        // Bluetooth settings, and an EventBtStatus event closes the dialog through dissBtDialog.
        if (!BtConstant.SYSTRM_BT_CONNECT && BtConstant.isSpp) {
            String content = getResources().getString(R.string.main_show_content1) +
                    BtConstant.LINK_NAME + " " + getResources().getString(R.string.main_show_content2);
            mMessageDbt.showBtDialog(content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    mMessageDbt.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any speech still playing is stopped when the screen leaves the foreground.
        mWakelock.release();
        TTSManager.getInstance().stopSpeak();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (mMessageDbt != null) mMessageDbt.dismiss();
    }

    private void playAnim(int voiceNum) {
        // Animates only the half currently speaking and hides its speaker icon while recording is
        // in progress; refulshOrigionUI and refulshUI show the icons again.
        if (TranslateService.getInstance().mIsRight) {
            iv_anim_top.setVoiceNum(voiceNum);
            play_ttstop_iv.setVisibility(View.GONE);
        } else {
            iv_anim_bootom.setVoiceNum(voiceNum);
            play_ttsbootom_iv.setVisibility(View.GONE);
        }
    }

    private void ChangeUI() {
        // Stores "1" in the isLeft column when the item's isRight() is true, and the time as a
        // millisecond string; the row is written before the screen refresh, even when the
        // translation is empty.
        saveHistoryLocal(translateItem.getOrigionText(), translateItem.getTranslatedText(),
                translateItem.isRight() ? "1" : "0",
                System.currentTimeMillis(), translateItem.getFrom(), translateItem.getTo(),
                SharedPerManager.getUserName());
        refulshUI();
    }

    private void refulshUI() {
        // Both animations are zeroed first, so they stop even when the early return below leaves
        // the text views untouched.
        stopAnim();
        String translatedText = translateItem.getTranslatedText();

        if (TextUtils.isEmpty(translatedText))
            return;

        // The translation goes to the half opposite the speaker: with mIsRight false it lands in
        // the top pane, otherwise in the bottom one.
        if (!TranslateService.getInstance().mIsRight) {
            play_ttstop_iv.setVisibility(View.VISIBLE);
            voice_top_tv.setText(translatedText);
        } else {
            play_ttsbootom_iv.setVisibility(View.VISIBLE);
            voice_bootom_tv.setText(translatedText);
        }
    }

    private void saveHistoryLocal(String origion, String newTrans, String isLeft, long time, int fromLng, int toLng,
                                  String userName) {
        // Without a connected device no history row is written.
        if (DeviceManager.mdevice == null) {
            return;
        }
        // The device MAC is normalised to bare uppercase hex, for example aa:bb:cc:01:02:03
        // becomes AABBCC010203.
        String destAdd = DeviceManager.mdevice.mac.replaceAll(":", "").toUpperCase();
        mSqlIteOperate.insertTranslate(origion, newTrans, isLeft, String.valueOf(time),
                fromLng, toLng, userName, destAdd);
    }

    private void stopAnim() {
        iv_anim_bootom.setVoiceNum(0);
        iv_anim_top.setVoiceNum(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateResult(MyEvents.TranslatorEvent event) {
        Log.e(TAG, "==最后结果：" + event.result);
        // The event's item replaces the previous result and is what both speaker buttons read from
        // then on.
        translateItem = event.result;
        ChangeUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recoginzerCallBack(MyEvents.IatCallBackEvent event){
        Log.e(TAG, "====recoginzer:"+event.volume);
        if(event.volume==-2){  // 停止分析，动画停止
            stopAnim();
        }else {
            // Any other value is passed straight to the active half's animation as its level.
            playAnim(event.volume);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(MyEvents.TalkStateEvent event) {
        loadState(event.state, event.origionText);
    }

    public void loadState(int state, String origion) {
        Log.i(TAG, "=====loadState====state:" + state);
        // side 1 means the top half (mIsRight true) and side 2 the bottom half; each case below
        // uses it to pick which views to change.
        int side = 0;
        int to = 0;

        if (TranslateService.getInstance().mIsRight) {
            side = 1;
            to = SharedPerManager.getTalkRight();
        } else {
            to = SharedPerManager.getTalkLeft();
            side = 2;
        }

        switch (state) {
            // Recording has begun: the active half shows its animation with the speak hint, and
            // its push button is hidden for the rest of the session.
            case TranslateService.STATE_START: //录音中
                if (side == 1) {
                    iv_anim_top.setVisibility(View.VISIBLE);
                    iv_anim_top.setTextView(getResources().getString(R.string.talk_voice_speak_tip));
                    voice_top_btn.setVisibility(View.GONE);
                } else {
                    iv_anim_bootom.setVisibility(View.VISIBLE);
                    iv_anim_bootom.setTextView(getResources().getString(R.string.talk_voice_speak_tip));
                    voice_bootom_btn.setVisibility(View.GONE);
                }
                break;
            case TranslateService.STATE_IAT: //停止录音
                // Recording has ended: the level drops to zero and the active animation switches
                // to its translating look with the recognizing hint.
                stopAnim();
                if (side == 1) {
                    iv_anim_top.transLateState();
                    iv_anim_top.setTextView(getResources().getString(R.string.talk_voice_sb_tip));
                } else {
                    iv_anim_bootom.transLateState();
                    iv_anim_bootom.setTextView(getResources().getString(R.string.talk_voice_sb_tip));
                }
                break;

            case TranslateService.STATE_TRANSLATING:
                //最底部滚动到最顶部
                voice_top_tv.scrollTo(0,0);
                voice_bootom_tv.scrollTo(0,0);

                // Empty text, as passed by onResume, returns without storing or drawing anything.
                if (TextUtils.isEmpty(origion)) {
                    return;
                }
                origionText = origion;
                // With isZWFT set, the text is first converted to traditional script over the
                // network, and the handler draws it once the request ends; otherwise it is drawn
                // at once.
                if (TranslateService.getInstance().isZWFT) {
                    translateZhToTw(origionText);
                }else {
                    refulshOrigionUI();
                }
                break;
            case TranslateService.STATE_END: //复位
                // Reset: both animations are zeroed and hidden, and the push buttons return only
                // when the main view setting allows them.
                iv_anim_bootom.setVoiceNum(0);
                iv_anim_bootom.setVisibility(View.GONE);
                iv_anim_top.setVoiceNum(0);
                iv_anim_top.setVisibility(View.GONE);
                if (SharedPerManager.getMainViewShow()) {
                    voice_top_btn.setVisibility(View.VISIBLE);
                    voice_bootom_btn.setVisibility(View.VISIBLE);
                }
                break;
            case TranslateService.STATE_UPDATE_TEXT:
                // Partial recognized text replaces the content of the active half's pane.
                if (side == 1) {
                    voice_top_tv.setText(origion);
                }else {
                    voice_bootom_tv.setText(origion);
                }
                break;
        }
    }

    /**
     * isTouch true comes from ACTION_DOWN and starts recognition. false comes from ACTION_UP or
     * ACTION_CANCEL and stops it, but only if the matching press got past the network and busy
     * checks, because isDown is set only then.
     */
    private void startClick(boolean isTopLeft, boolean isTouch) {
        // A press is refused with a toast when the network is down or another translation holds
        // the shared mTranslating flag; an accepted press sets that flag itself before recognition
        // starts.
        if (isTouch) {
            if (!NetUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TranslateService.mTranslating) {
                Toast.makeText(this, "翻译中,请稍候...", Toast.LENGTH_SHORT).show();
                return;
            }
            TranslateService.mTranslating = true;
            isDown = true;
            // Any speech playing is stopped before recording starts.
            TTSManager.getInstance().stopSpeak();
            TranslateService.getInstance().startRecognize(isTopLeft, true);
        } else if (isDown) {
            isDown = false;
            TranslateService.getInstance().startRecognize(isTopLeft, false);
        }
    }

    @OnClick({R.id.talk_lng_from_linear, R.id.talk_lng_to_linear, R.id.play_ttstop_iv, R.id.play_ttsbootom_iv
          ,R.id.bar_back,R.id.talk_changetyppe_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes this screen only.
            case R.id.bar_back:
                finish();
                break;
            case R.id.talk_changetyppe_iv:
                // Switches to the single-screen talk layout, saves type 1 so that layout is
                // remembered, and finishes this activity so it does not stay on the back stack.
                startActivity(new Intent(TalkSplitScreenActivity.this,TalkActivity.class));
                SharedPerManager.setTalkType(1);
                finish();
                break;
            case R.id.talk_lng_from_linear:
                // Opens the language picker for the left language with both current indices; the
                // request code is sent both as an extra and as the result code, and 181 is handled
                // in onActivityResult.
                Intent fromIntent = new Intent(TalkSplitScreenActivity.this, LanguageActivity.class);
                fromIntent.putExtra("from", talkFromLanguage);
                fromIntent.putExtra("to", talkToLanguage);
                fromIntent.putExtra("type", 1);
                fromIntent.putExtra("requestCode", 181);
                startActivityForResult(fromIntent, 181);
                break;
            case R.id.talk_lng_to_linear:
                // Same as the left picker, but request code 182 updates the right language.
                Intent toIntent = new Intent(TalkSplitScreenActivity.this, LanguageActivity.class);
                toIntent.putExtra("from", talkFromLanguage);
                toIntent.putExtra("to", talkToLanguage);
                toIntent.putExtra("type", 1);
                toIntent.putExtra("requestCode", 182);
                startActivityForResult(toIntent, 182);
                break;
            case R.id.play_ttsbootom_iv: {
                // Nothing is spoken until a final result exists.
                if(translateItem==null){
                    return;
                }

                String speak;
                // The bottom half replays the translation when the top speaker talked (mIsRight),
                // and otherwise its own original text, so it always speaks the text shown in the
                // bottom pane.
                if(TranslateService.getInstance().mIsRight&&translateItem!=null){
                    speak = translateItem.getTranslatedText();
                }else {
                    speak = translateItem.getOrigionText();
                }

                if (TextUtils.isEmpty(speak))
                    return;

                // The bottom pane's language is talkFromLanguage. When its speech code is one of
                // the listed codes, a not-supported toast is shown and nothing is played.
                if (ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("fa-IR")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("ur-PK")) {
                    Toast.makeText(this, getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("ar-AE")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("fi-FI")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("fr-FR")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("cs-CZ")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("pt-PT")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("th-TH")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("hu-HU")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("el-GR")
                        || ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("vi-VN")) {
                    Toast.makeText(this, getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ToolUtils.getSpeechLaunValue(talkFromLanguage).equals("hi-IN")) {
                    Toast.makeText(this,  getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The wait dialog covers the gap until playback starts; the icon shows the pressed
                // horn while playing and returns to the plain horn when playback stops.
                TTSManager.getInstance().speak(speak,talkFromLanguage ,new TTSManager.TTSCallBack() {
                    @Override
                    public void onStart() {
                        mWaitDialog.showDialog("加载中...");
                    }

                    @Override
                    public void onPlaying() {
                        mWaitDialog.dismiss();
                        play_ttsbootom_iv.setImageDrawable(getResources().getDrawable(R.mipmap.horn_press));
                    }

                    @Override
                    public void onStop(String speakTxt) {
                        mWaitDialog.dismiss();
                        play_ttsbootom_iv.setImageDrawable(getResources().getDrawable(R.mipmap.horn));
                    }
                });
            }
            break;
            case R.id.play_ttstop_iv: {

                if(translateItem==null){
                    return;
                }

                String speak;
                // Mirror of the bottom button: the top half speaks the original text when mIsRight
                // is set and the translation otherwise, matching what the top pane shows.
                if(TranslateService.getInstance().mIsRight&&translateItem!=null){
                    speak = translateItem.getOrigionText();
                }else {
                    speak = translateItem.getTranslatedText();
                }

                if (TextUtils.isEmpty(speak))
                    return;

                // The top pane's language is talkToLanguage, checked against the same list of
                // unsupported speech codes.
                if (ToolUtils.getSpeechLaunValue(talkToLanguage).equals("fa-IR")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("ur-PK")) {
                    Toast.makeText(this, getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ToolUtils.getSpeechLaunValue(talkToLanguage).equals("ar-AE")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("fi-FI")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("fr-FR")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("cs-CZ")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("pt-PT")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("th-TH")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("hu-HU")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("el-GR")
                        || ToolUtils.getSpeechLaunValue(talkToLanguage).equals("vi-VN")) {
                    Toast.makeText(this, getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ToolUtils.getSpeechLaunValue(talkToLanguage).equals("hi-IN")) {
                    Toast.makeText(this,  getResources().getString(R.string.notsupportspeech), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same callback pattern as the bottom button, but using the top-specific horn
                // icons.
                TTSManager.getInstance().speak(speak, talkToLanguage ,new TTSManager.TTSCallBack() {
                    @Override
                    public void onStart() {
                        mWaitDialog.showDialog("加载中...");
                    }

                    @Override
                    public void onPlaying() {
                        mWaitDialog.dismiss();
                        play_ttstop_iv.setImageDrawable(getResources().getDrawable(R.mipmap.horn_t_press));
                    }

                    @Override
                    public void onStop(String speakTxt) {
                        mWaitDialog.dismiss();
                        play_ttstop_iv.setImageDrawable(getResources().getDrawable(R.mipmap.horn_t));
                    }
                });
            }
            break;
        }
    }

    /**
     * Returns true for every event, so the buttons' own click handling never runs. Only
     * ACTION_DOWN, ACTION_UP and ACTION_CANCEL (the press taken away) are acted on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The top button passes isTopLeft true and the bottom button false. Up and cancel end a
        // press and down starts one; a single event matches only one of these checks.
        if(v.getId()==R.id.voice_top_btn) {
            if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                startClick(true,false);
            }
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                startClick(true,true);
            }
        }else if(v.getId()==R.id.voice_bootom_btn) {
            if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                startClick(false,false);
                MyLog.i(TAG, "ACTION_UP");
            }
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                startClick(false,true);
                MyLog.i(TAG, "ACTION_DOWN");
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 181 && resultCode == RESULT_OK) {
            // Indices from the picker are saved to SharedPerManager and used at once for the icon
            // and name. A missing extra falls back to 0 for the left side here and 1 for the right
            // side below.
            int index = data.getIntExtra("lang", 0);
            talkFromLanguage = index;
            SharedPerManager.setTalkLeft(talkFromLanguage);
            Drawable d_left = null;
            if (MyApp.isFreeType) {
                d_left = getResources().getDrawable(AppInfo.lanager_nations[index]);
            } else {
                d_left = getResources().getDrawable(AppInfo.lanager_nations2[index]);
            }
            talk_lng_from_iv.setImageDrawable(d_left);
            talk_lng_from_tv.setText(ToolUtils.getLanguageName(index));
        } else if (requestCode == 182 && resultCode == RESULT_OK) {
            int index = data.getIntExtra("lang", 1);
            talkToLanguage = index;
            SharedPerManager.setTalkRight(talkToLanguage);
            Drawable d_right = null;
            if (MyApp.isFreeType) {
                d_right = getResources().getDrawable(AppInfo.lanager_nations[index]);
            } else {
                d_right = getResources().getDrawable(AppInfo.lanager_nations2[index]);
            }
            talk_lng_to_iv.setImageDrawable(d_right);
            talk_lng_to_tv.setText(ToolUtils.getLanguageName(index));
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as on a cancelled request, shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "录音权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(MyEvents.KeyEventFavarLng lng) {
        // Redraws only the right-hand icon and name from the stored right index when a
        // favourite-language event arrives.
        int to = SharedPerManager.getTalkRight();
        Drawable d_to = null;
        if (MyApp.isFreeType) {
            d_to = getResources().getDrawable(AppInfo.lanager_nations[to]);
        } else {
            d_to = getResources().getDrawable(AppInfo.lanager_nations2[to]);
        }
        talk_lng_to_iv.setImageDrawable(d_to);
        talk_lng_to_tv.setText(ToolUtils.getLanguageName(to));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissBtDialog(MyEvents.EventBtStatus status) {
        // Closes the Bluetooth prompt opened in onResume if it is still on screen.
        if (mMessageDbt != null && mMessageDbt.isShow()) mMessageDbt.dismiss();
    }

    /**
     * 中文繁体简体转换
     * @param contnet
     */
    private void translateZhToTw(String contnet){

        // Asks the translation service to convert simplified Chinese (cmn-Hans-CN) into
        // traditional Chinese (cmn-Hant-TW).
        GoogleVoiceControl.googleTranslateControl("cmn-Hans-CN",
                "cmn-Hant-TW",contnet, new OkHttpManager.HttpCallBack() {

            @Override
            public void onSuccess(Response response) {
                try {
                    String body = response.body().string();
                    Log.e(TAG, "=====body.toString ====="+body);
                    String bodyJson = JsonParser.getGoogleMsg(body);
                    // A successful parse replaces origionText. An empty parse or a read error
                    // keeps the unconverted text, so the pane still shows something.
                    if(!TextUtils.isEmpty(bodyJson)) {
                        origionText = bodyJson;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // UPDATE_UI is posted on every outcome, including failure below, so the original
                // text is drawn exactly once for each conversion request.
                handler.sendEmptyMessage(UPDATE_UI);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG,"翻译失败:"+e.getLocalizedMessage());
                handler.sendEmptyMessage(UPDATE_UI);
            }
        });
    }
    private void refulshOrigionUI() {

        // Original text goes on the speaker's own half; its speaker icon becomes visible and its
        // animation switches to the translating label until the final result arrives.
        if (TranslateService.getInstance().mIsRight) {
            voice_top_tv.setText(origionText);
            play_ttstop_iv.setVisibility(View.VISIBLE);
            iv_anim_top.transLateState();
            iv_anim_top.setTextView(getResources().getString(R.string.liter_translateing));
        } else {
            voice_bootom_tv.setText(origionText);
            play_ttsbootom_iv.setVisibility(View.VISIBLE);
            iv_anim_bootom.transLateState();
            iv_anim_bootom.setTextView(getResources().getString(R.string.liter_translateing));
        }
    }
}
