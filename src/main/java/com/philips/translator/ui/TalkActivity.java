/*
 * Runs a push-to-talk conversation screen: holding the left or right button asks TranslateService
 * to record that side, and releasing it ends the recording. Progress comes back as EventBus events
 * (talk state, recognizer volume, final result), delivered on the main thread only between onStart
 * and onStop. A final result may first be converted to traditional Chinese by an HTTP translate
 * request, then it is saved to the local history database and shown in the list. Language picks go
 * through LanguageActivity with request codes 181 and 182 and are persisted in SharedPerManager. A
 * screen wake lock is held from onResume to onPause.
 */
package com.philips.translator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.sheetdialog.ActionSheetDialog;
import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.adapter.TranslateAdpater;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.config.AppInfo;
import com.philips.translator.db.SqlIteOperate;
import com.philips.translator.domain.ButtonShow;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.RecHistoryInfo;
import com.philips.translator.domain.TranslateItem;
import com.philips.translator.http.GoogleVoiceControl;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.service.TranslateService;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.SheetDialog;
import com.philips.translator.view.SoundView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对话界面
 */
public class TalkActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "TalkActivity";
    @BindView(R.id.lin_button_launage)
    LinearLayout lin_button_launage;
    @BindView(R.id.talk_type_iv)
    ImageView talk_type_iv;
    private SqlIteOperate mSqlIteOperate;
    /**
     * Holds the rows last read from the database; initData replaces the reference with the query
     * result rather than filling this list.
     */
    private List<TranslateItem> history = new ArrayList<>();
    private SheetDialog mSheetDialog;
    private MessageDialog mMessageDialog;
    /**
     * Separate from mMessageDialog so the Bluetooth prompt can be dismissed on its own by
     * dissBtDialog without touching the clear-history dialog.
     */
    private MessageDialog mMessageDbt;
    private TranslateAdpater mAdapter;
    @BindView(R.id.ft_btn_left)
    Button mBtnLeft;
    @BindView(R.id.ft_btn_right)
    Button mBtnRight;

    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.ft_rl_speak)
    RelativeLayout mRl_Speak;
    @BindView(R.id.item_empty)
    View empty;
    /**
     * What codes for mHandler: LOADING_SUCCESS carries a JSON string in obj, UPDATE_UI carries a
     * TranslateItem, LOADING_FAILED carries nothing.
     */
    private final static int LOADING_SUCCESS = 0;
    private final static int LOADING_FAILED = 1;
    private final static int UPDATE_UI = 2;
    @BindView(R.id.iv_anim)
    SoundView mIvAnim;
    private ClipboardManager mCm;
    /**
     * Latest translation result, set by translateResult and by UPDATE_UI, and read by saveHistory
     * and showUIByData.
     */
    private TranslateItem translateItem;
    @BindView(R.id.to_lin)
    LinearLayout to_lin;
    @BindView(R.id.to_iv)
    ImageView to_iv;
    @BindView(R.id.from_lin)
    LinearLayout from_lin;
    @BindView(R.id.from_iv)
    ImageView from_iv;
    /**
     * Indexes into AppInfo.lanager_nations or lanager_nations2 (chosen by MyApp.isFreeType), so
     * each value must be within that array's length.
     */
    private int fromLanguage;
    private int toLanguage;
    private Drawable drawableF;
    private Drawable drawableT;
    /**
     * Created in onCreate, acquired in onResume and released in onPause; the two calls must stay
     * paired so each acquire has one release.
     */
    private PowerManager.WakeLock mWakelock;
    private PowerManager mPm;
    /**
     * Set only when a press passed the network and busy checks, so the release of a rejected press
     * does not call startRecognize with false.
     */
    private boolean isDown;

    /**
     * Text sent for Chinese conversion; overwritten with the converted text when the request
     * returns one.
     */
    private String  origionText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setFitsSystemWindows(true);
        // These flags let the screen show over the lock screen, turn the display on and keep it on
        // while the activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakelock = mPm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "target");
        setContentView(R.layout.activity_talk);
        // Must run before initView, which reads the bound views.
        ButterKnife.bind(this);
        mSheetDialog = new SheetDialog(this);
        mMessageDialog = new MessageDialog(this);
        mCm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
        mSqlIteOperate = new SqlIteOperate(this);
        mMessageDbt = new MessageDialog(this);
        // Runs after initView and the SqlIteOperate setup because it uses both mAdapter and
        // mSqlIteOperate.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so events posted while stopped are lost; onResume makes
        // up for this by reading TranslateService.currentState directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakelock.acquire();
        // Restores the speaking panel when a session is mid-way (neither idle nor ended) on return
        // to the screen.
        if (TranslateService.currentState != TranslateService.STATE_IDLE && TranslateService.currentState != TranslateService.STATE_END){
            loadState(TranslateService.currentState);
        }
        Log.e(TAG, "==btSta==" + BtConstant.SYSTRM_BT_CONNECT);
        // In SPP mode with no system Bluetooth connection, a dialog names the device and its
        // button opens the system Bluetooth settings.
        if (!BtConstant.SYSTRM_BT_CONNECT && BtConstant.isSpp) {
            String content = getResources().getString(R.string.main_show_content1) + BtConstant.LINK_NAME + " " + getResources().getString(R.string.main_show_content2);
            mMessageDbt.showBtDialog(content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    mMessageDbt.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();
        // Stops any speech still playing once the screen leaves the foreground.
        TTSManager.getInstance().stopSpeak();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The row starts as GONE (no layout space); uodateButton later hides it with INVISIBLE,
        // which keeps its space.
        lin_button_launage.setVisibility(SharedPerManager.getMainViewShow() ? View.VISIBLE : View.GONE);
        mAdapter = new TranslateAdpater(this);
        mListview.setAdapter(mAdapter);
        // Both buttons share onTouch, which tells them apart by view id.
        mBtnLeft.setOnTouchListener(this);
        mBtnRight.setOnTouchListener(this);
        mListview.setOnItemLongClickListener(this);
    }

    private void initData() {
        Log.i(TAG, "====initData");
        fromLanguage = SharedPerManager.getTalkLeft();
        toLanguage = SharedPerManager.getTalkRight();
        if (MyApp.isFreeType) {
            // The saved language index picks the flag drawable for each side from the array
            // matching the app type.
            drawableF = getResources().getDrawable(AppInfo.lanager_nations[fromLanguage]);
            drawableT = getResources().getDrawable(AppInfo.lanager_nations[toLanguage]);
        } else {
            drawableF = getResources().getDrawable(AppInfo.lanager_nations2[fromLanguage]);
            drawableT = getResources().getDrawable(AppInfo.lanager_nations2[toLanguage]);
        }
        from_iv.setImageDrawable(drawableF);
        to_iv.setImageDrawable(drawableT);
        // if no dev ,return
        if (DeviceManager.mdevice == null) {
            return;
        }
        // Clears the adapter first so the list holds exactly the database rows; with no rows the
        // empty view stays visible.
        mAdapter.cleanData();
        history.clear();
        history = mSqlIteOperate.getTranlateHistory();
        if (history.size() > 0) {
            mAdapter.addDatas(history);
            // setSelection jumps to the last row at once and smoothScrollToPosition then animates
            // to it, so the newest entry is in view.
            mListview.setSelection(mAdapter.getCount() - 1);
            empty.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            mListview.smoothScrollToPosition(mAdapter.getCount() - 1);
        }
    }

    private void playAnim(int volume) {
        mIvAnim.setVoiceNum(volume);
    }

    //是否转繁体中文
    private void ChangeUI() {

        // With isZWFT set, the result is shown only after the asynchronous conversion posts
        // UPDATE_UI; otherwise it is shown at once. Both paths end in showUIByData.
        if (TranslateService.getInstance().isZWFT) {
           origionText  =  translateItem.getOrigionText();
            translateZhToTw(origionText);

        } else {
            showUIByData();
            //显示
        }
    }

    private void saveHistory() {
        // The side is stored as "1" for right and "0" for left; the handler reads LangeType "1"
        // back as right. The timestamp is stored as a millisecond string.
        saveHistoryLocal(translateItem.getOrigionText(), translateItem.getTranslatedText(), translateItem.isRight() ? "1" : "0", System.currentTimeMillis(), translateItem.getFrom(), translateItem.getTo(), SharedPerManager.getUserName());

    }

    private void stopAnim() {
        mIvAnim.setVoiceNum(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemHoreClick(MyEvents.ItemHornEvent itemHornEvent) {
        // Every one of the three choices gives the same toast; the chosen index is not used.
        mSheetDialog.show(new String[]{getResources().getString(R.string.talk_voice_recognizer_nocorrect),
                        getResources().getString(R.string.talk_voice_tran_nocorrect),
                        getResources().getString(R.string.talk_voice_nocorrect)},
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(int which) {
                        Toast.makeText(TalkActivity.this, TalkActivity.this.getResources().getString(R.string.talk_voice_sb), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void cleanItem() {
        // Only after confirmation are the adapter rows, the on-screen list and all database
        // history cleared together.
        mMessageDialog.show(getResources().getString(R.string.talk_voice_clearall), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.cleanData();
                empty.setVisibility(View.VISIBLE);
                mSqlIteOperate.deleteAllHistory();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void translateResult(MyEvents.TranslatorEvent event) {
        TranslateItem result = event.result;
        Log.e(TAG, "==最后结果：" + result);
        // Stored in the field because ChangeUI and the methods it calls read the result from
        // there.
        translateItem = result;

        ChangeUI();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recoginzerCallBack(MyEvents.IatCallBackEvent event) {
        Log.e(TAG, "====recoginzer:" + event.volume);
        // Volume updates are ignored while the speak panel is hidden. A volume of -2 resets the
        // animation to zero; any other value is drawn.
        if (mRl_Speak.getVisibility() == View.GONE) return;
        if (event.volume == -2) {
            stopAnim();
        } else {
            playAnim(event.volume);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(MyEvents.TalkStateEvent talkStateEvent) {
        int state = talkStateEvent.state;
        loadState(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uodateButton(ButtonShow button) {
        boolean mainViewShow = SharedPerManager.getMainViewShow();
        Log.i(TAG, "=============哈哈哈哈哈哈===" + mainViewShow);
        // Reads the preference again instead of the event, so the row follows the saved setting.
        if (mainViewShow) {
            lin_button_launage.setVisibility(View.VISIBLE);
        } else {
            lin_button_launage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Maps service states to the panel: START shows it with the speak tip, IAT freezes the volume
     * and shows the recognizing tip, TRANSLATING shows the translating tip, END zeroes and hides
     * it. Any other state leaves the panel unchanged.
     */
    public void loadState(int state) {
        SharedPerManager.getTalkLeft();
        if (TranslateService.getInstance().mIsRight){
            SharedPerManager.getTalkRight();
        }
        switch (state) {
            case TranslateService.STATE_START:
                mIvAnim.setTextView(getResources().getString(R.string.talk_voice_speak_tip));
                mRl_Speak.setVisibility(View.VISIBLE);
                break;
            case TranslateService.STATE_IAT:
                stopAnim();
                mIvAnim.transLateState();
                mIvAnim.setTextView(getResources().getString(R.string.talk_voice_sb_tip));
                break;
            case TranslateService.STATE_TRANSLATING:
                mIvAnim.transLateState();
                mIvAnim.setTextView(getResources().getString(R.string.liter_translateing));
                break;
            case TranslateService.STATE_END:
                mIvAnim.setVoiceNum(0);
                mRl_Speak.setVisibility(View.GONE);
                break;
        }

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean down = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down = false;
                break;
            // Only DOWN starts recognition, and UP or CANCEL (the press taken away, e.g. when the
            // window loses focus) releases it. Every other action, including MOVE, is consumed
            // without effect.
            default:
                return true;
        }
        // Any view other than the right button is treated as the left side.
        boolean right = view.getId() == R.id.ft_btn_right;
        Log.e(TAG, "===onTouch:" + down + " / " + right);
        startClick(right, down);
        return true;
    }

    /**
     * On press, returns early with a toast when there is no network or a translation is already
     * running; otherwise it sets the shared mTranslating flag so later presses on either button
     * are refused while it stays set.
     */
    private void startClick(boolean isRight, boolean isDownAciton) {
        if (isDownAciton) {
            if (!NetUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, getResources().getString(R.string.no_notwork), Toast.LENGTH_SHORT).show();
                return;
            } else if (TranslateService.mTranslating) {
                Toast.makeText(this, getResources().getString(R.string.talk_voice_tranlateing), Toast.LENGTH_SHORT).show();
                return;
            }
            TranslateService.mTranslating = true;
            isDown = true;
            // Any speech still playing is stopped before recording begins.
            TTSManager.getInstance().stopSpeak();
            TranslateService.getInstance().startRecognize(isRight, true);
        } else {
            // Example: a press with no network returns before isDown is set, so the matching
            // release finds isDown false and sends nothing.
            if (isDown) {
                isDown = false;
                TranslateService.getInstance().startRecognize(isRight, false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter data directly, and the item is captured as final for
        // the sheet callback.
        final TranslateItem clickedItem = mAdapter.getDatas().get(position);
        String content[] = new String[]{getResources().getString(R.string.talk_voice_copy), getResources().getString(R.string.talk_voice_copy_trans), getResources().getString(R.string.talk_voice_clear_alltrans)};
        mSheetDialog.show(content, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClick(int which) {
                // Cases 1, 2 and 3 pair with the three entries in order: copy original, copy
                // translation, clear all history.
                switch (which) {
                    case 1:
                        if (clickedItem != null && !TextUtils.isEmpty(clickedItem.getOrigionText())) {
                            // The text is trimmed and the clip gets a null label; an empty text
                            // copies nothing and shows no toast.
                            mCm.setPrimaryClip(ClipData.newPlainText(null, clickedItem.getOrigionText().trim()));
                            Toast.makeText(TalkActivity.this, TalkActivity.this.getResources().getString(R.string.liter_copy_sucess), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (clickedItem != null && !TextUtils.isEmpty(clickedItem.getTranslatedText())) {
                            mCm.setPrimaryClip(ClipData.newPlainText(null, clickedItem.getTranslatedText().trim()));
                            Toast.makeText(TalkActivity.this, TalkActivity.this.getResources().getString(R.string.liter_copy_sucess), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        cleanItem();
                        break;
                }
            }
        });
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "======onActivityResult:" + requestCode + " / " + (data != null));
        // A cancelled picker leaves the language unchanged. A missing extra defaults to 0 on the
        // left.
        if (requestCode == 181 && resultCode == RESULT_OK) {
            // Request 181 comes from from_lin, so the pick sets the left language, is persisted,
            // and updates the left flag.
            fromLanguage = data.getIntExtra("lang", 0);
            SharedPerManager.setTalkLeft(fromLanguage);
            if (MyApp.isFreeType) {
                drawableF = getResources().getDrawable(AppInfo.lanager_nations[fromLanguage]);
            } else {
                drawableF = getResources().getDrawable(AppInfo.lanager_nations2[fromLanguage]);
            }
            from_iv.setImageDrawable(drawableF);
        } else if (requestCode == 182 && resultCode == RESULT_OK) {
            // Request 182 comes from to_lin and updates the right side; a missing extra here
            // defaults to 1.
            toLanguage = data.getIntExtra("lang", 1);
            SharedPerManager.setTalkRight(toLanguage);
            if (MyApp.isFreeType) {
                drawableT = getResources().getDrawable(AppInfo.lanager_nations[toLanguage]);
            } else {
                drawableT = getResources().getDrawable(AppInfo.lanager_nations2[toLanguage]);
            }
            to_iv.setImageDrawable(drawableT);
        }
    }


    @OnClick({R.id.bar_back, R.id.to_lin, R.id.from_lin, R.id.talk_type_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.from_lin:
                Intent leftIntent = new Intent(this, LanguageActivity.class);
                leftIntent.putExtra("from", fromLanguage);
                leftIntent.putExtra("to", toLanguage);
                // Both pickers receive the current pair and their own request code as extras, so
                // the picker can see both sides and return to the right one.
                leftIntent.putExtra("type", 1);
                leftIntent.putExtra("requestCode", 181);
                startActivityForResult(leftIntent, 181);
                break;
            case R.id.to_lin:
                Intent rightIntent = new Intent(this, LanguageActivity.class);
                rightIntent.putExtra("from", fromLanguage);
                rightIntent.putExtra("to", toLanguage);
                rightIntent.putExtra("type", 1);
                rightIntent.putExtra("requestCode", 182);
                startActivityForResult(rightIntent, 182);

                break;
            case R.id.talk_type_iv:
                // The talk type is saved as 0 and this screen finishes, so only the split-screen
                // activity remains.
                startActivity(new Intent(this, TalkSplitScreenActivity.class));
                SharedPerManager.setTalkType(0);
                finish();
                break;
        }
    }

    private void saveHistoryLocal(String itemLeft, String itemRight, String isRight, long timeMillis, int from, int to, String userName) {
        // Without a connected device nothing is saved.
        if (DeviceManager.mdevice == null) return;
        // The MAC is stored without colons and in upper case, e.g. "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF".
        String mac = DeviceManager.mdevice.mac.replaceAll(":", "").toUpperCase();
        mSqlIteOperate.insertTranslate(itemLeft, itemRight, isRight, String.valueOf(timeMillis), from, to, userName, mac);
    }

    private void showUIByData() {
        // The database row and the displayed item take their times from two separate
        // currentTimeMillis calls, so they can differ by a few milliseconds.
        saveHistory();
        translateItem.setDate(System.currentTimeMillis());
        mAdapter.setDatas(translateItem);
        mListview.setVisibility(View.VISIBLE);
        empty.setVisibility(View.INVISIBLE);
        stopAnim();
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * may touch views; the conversion callback posts here to update the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING_SUCCESS:
                    RecHistoryInfo recHistoryInfo = JsonParser.parseQueryRec((String) msg.obj);
                    if (recHistoryInfo != null){
                        // Rows are added only when the response parses, Code is 0 and Data is
                        // present; anything else leaves the list as it was.
                        if (recHistoryInfo.Code == 0 && recHistoryInfo.Data != null){
                            List<TranslateItem> list = new ArrayList<TranslateItem>();
                            for (RecHistoryInfo.DataBean s : recHistoryInfo.Data) {
                                Log.e("TranslateAdpater","==service=date:"+s.TimeStampMs);
                                long date = System.currentTimeMillis();
                                // A record with an empty TimeStampMs is dated now; otherwise the
                                // string is read as epoch milliseconds.
                                if (!TextUtils.isEmpty(s.TimeStampMs)) {
                                    date = Long.parseLong(s.TimeStampMs);
                                }
                                // LangeType "1" becomes the right side, matching the encoding
                                // saveHistory writes.
                                list.add(new TranslateItem(s.UserTalk, s.Translation, "1".equals(s.LangeType), date, s.iFrom, s.iTo));
                            }
                            if (list.size() > 0){
                                mAdapter.addDatas(list);
                                mListview.setSelection(mAdapter.getCount() - 1);
                                empty.setVisibility(View.GONE);
                                mListview.setVisibility(View.VISIBLE);
                                mListview.smoothScrollToPosition(mAdapter.getCount() - 1);
                            }
                        }

                    }
                    break;
                case LOADING_FAILED:
                    Log.e(TAG,"加载历史记录失败");
                    break;
                case UPDATE_UI:
                    // The converted item replaces translateItem before display, so history stores
                    // the converted original text.
                    translateItem = (TranslateItem) msg.obj;
                    showUIByData();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyUiBySysBt(MyEvents.NotifyTalkUI talkUI) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(MyEvents.KeyEventFavarLng eventFavarLng) {
        // Reads the right language from preferences and refreshes only the right flag.
        int talkRight = SharedPerManager.getTalkRight();
        if (MyApp.isFreeType) {
            drawableT = getResources().getDrawable(AppInfo.lanager_nations[talkRight]);
        } else {
            drawableT = getResources().getDrawable(AppInfo.lanager_nations2[talkRight]);
        }
        to_iv.setImageDrawable(drawableT);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissBtDialog(MyEvents.EventBtStatus status) {
        Log.e(TAG, "dissBtDialog");
        // Dismisses only when the Bluetooth dialog exists and is showing.
        if (mMessageDbt != null && mMessageDbt.isShow()) {
            mMessageDbt.dismiss();
        }
    }


    private void translateZhToTw(String orText) {
        // The item is kept for this request, so a newer result arriving meanwhile does not take
        // its place.
        final TranslateItem item = translateItem;
        // Requests conversion from Simplified (cmn-Hans-CN) to Traditional (cmn-Hant-TW) Chinese.
        // Both callbacks post UPDATE_UI, so the item is shown and saved whether or not the
        // conversion worked.
        GoogleVoiceControl.googleTranslateControl("cmn-Hans-CN", "cmn-Hant-TW", orText, new OkHttpManager.HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    Log.e(TAG, "=====body.toString =====" + json);
                    String msg = JsonParser.getGoogleMsg(json);
                    // An empty result or a read error leaves the item's original text unchanged.
                    if (!TextUtils.isEmpty(msg)) {
                        origionText = msg;
                        item.setOrigionText(origionText);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mHandler.obtainMessage(UPDATE_UI, item).sendToTarget();
            }

            @Override
            public void onFailure(Exception error) {
                Log.e(TAG, "翻译失败:" + error.getLocalizedMessage());
                mHandler.obtainMessage(UPDATE_UI, item).sendToTarget();
            }
        });
    }

}
