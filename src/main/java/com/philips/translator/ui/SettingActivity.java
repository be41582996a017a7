/*
 * Shows the settings screen: seven rows that open other screens or start an update check, a
 * checkbox that holds media volume at maximum, and a label with the app version. The checkbox
 * state is stored through SharedPerManager, but each onResume re-derives it from the live
 * music-stream volume. The volume counts as maximum when it is within one step of the top.
 * mAudioManager is first assigned in onResume, and the checkbox listener depends on it. Toasts and
 * the update dialog are posted through a main-thread Handler so they can be requested from any
 * thread.
 */
package com.philips.translator.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.updateapk.DownApkDialog;
import com.philips.translator.util.updateapk.TitleBarUtil;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.MyToastView;
import com.tencent.bugly.beta.Beta;

/**
 * 设置页面相关
 */
public class SettingActivity extends BaseActivity implements DownApkDialog.DownDialogListener{
    public static final String TAG = "SettingActivity";

    @BindView(R.id.setting_mydevice_re)
    RelativeLayout setting_mydevice_re;
    @BindView(R.id.setting_setlng_re)
    RelativeLayout setting_setlng_re;
    @BindView(R.id.setting_run_re)
    RelativeLayout setting_run_re;
    @BindView(R.id.setting_faq_re)
    RelativeLayout setting_faq_re;
    @BindView(R.id.setting_feedback_re)
    RelativeLayout setting_feedback_re;
    @BindView(R.id.setting_update_re)
    RelativeLayout setting_update_re;
    @BindView(R.id.setting_about_re)
    RelativeLayout setting_about_re;
    @BindView(R.id.toggleButton)
    CheckBox toggleButton;
    @BindView(R.id.setting_uversion_tv)
    TextView version;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    TitleBarUtil titleBarUtil;
    DownApkDialog downDialog;
    /**
     * URL remembered by showUpdaterDialog and handed to TitleBarUtil when the user confirms the
     * dialog.
     */
    String downUrl = "";

    private MessageDialog mMessageDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mMessageDialog = new MessageDialog(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        downDialog = new DownApkDialog(this);
        downDialog.setOnDialogClickListener(this);
        titleBarUtil = new TitleBarUtil(this);
        String versionName = MyApp.getInstance().getVersionName();
        version.setText("V"+versionName);

        // The stored state is applied before the listener is attached, so this call changes no
        // volume and shows no toast.
        toggleButton.setChecked(SharedPerManager.getVoiceNum());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPerManager.setVoiceNum(isChecked);
                if(isChecked){
                    // Checking raises the music stream straight to its maximum; flag 0 asks for no
                    // volume panel or sound.
                    int value = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                    MyToastView.getInstance().Toast(SettingActivity.this,getResources().getString(R.string.set_volume_is_max));
                }else {
                    MyToastView.getInstance().Toast(SettingActivity.this,getResources().getString(R.string.set_volume_is_system));

                    // Unchecking moves the volume only when it sits within one step of the top.
                    // With max 15 and current 14 the gap is 1, so it drops to 15/2 = 7 by integer
                    // division; at 13 or lower it stays where it is.
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if((max-current)<2){
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max/2, 0);
                    }

                    // current was read before the change above, so this logs the volume as it was
                    // before unchecking.
                    MyLog.i(TAG,"修改后的媒体音量==="+current+"/"+max);
                }
            }
        });
    }

    /**
     * 更新软件
     */
    private void updateApp() {
        // Without a network connection only a toast is shown and no update check is started.
        if (NetUtil.isNetworkAvailable(this)) {
            Beta.checkUpgrade();//更新功能
        }else {
            showToast(getResources().getString(R.string.no_notwork));
        }
    }

    private void showToast(final String desc){
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyToastView.getInstance().Toast(SettingActivity.this, desc);
            }
        });
    }

    /**
     * downUrl is stored before the dialog is posted, so dialogOkClick sees this URL once the user
     * presses OK.
     */
    private void showUpdaterDialog(final String desc,String downUrl){
        this.downUrl = downUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downDialog.show(desc);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the checkbox follows volume changes made
        // elsewhere.
        getData();
    }

    AudioManager mAudioManager;
    private void getData() {
        mAudioManager = (AudioManager) SettingActivity.this.getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Uses the same one-step rule as the listener: a gap of 0 or 1 counts as maximum. The
        // listener is already attached at this point, so a state change here runs it, which stores
        // the flag, may change the volume and shows its toast.
        if((max-current)<2){
            toggleButton.setChecked(true);
        }else {
            toggleButton.setChecked(false);
        }

        MyLog.i(TAG,"获取的媒体音量==="+current+"/"+max);

    }

    @Override
    public void dialogOkClick() {
        titleBarUtil.updateApk(downUrl);
    }


    /**
     * Bound to the seven rows. Each row opens its screen, except the update row, which starts the
     * update check.
     */
    @OnClick({R.id.setting_about_re, R.id.setting_faq_re, R.id.setting_feedback_re,R.id.setting_mydevice_re,R.id.setting_run_re, R.id.setting_setlng_re,R.id.setting_update_re})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.setting_mydevice_re://我的设备
                intent = new Intent(this, MyDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_setlng_re://设置语言
                intent = new Intent(this, SetLagActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_run_re://运行环境
                intent = new Intent(this, InstallationActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.setting_faq_re:
                intent = new Intent(this, StoreActivity.class);
                // StoreActivity gets its title and the page URL from string resources.
                intent.putExtra("title", getResources().getString(R.string.set_faq));
                intent.putExtra("url",getResources().getString(R.string.faq_url));
                startActivity(intent);
                break;
            case R.id.setting_feedback_re:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_update_re:
                updateApp();
                break;
            case R.id.setting_about_re:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void finishthis(View view) {
        finish();
    }
}
