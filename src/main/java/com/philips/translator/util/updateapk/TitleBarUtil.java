/*
 * Shows an APK download as a notification and installs the result. updateApk creates the target
 * folder and starts the download through a DownParsener, which reports back to this class as a
 * DownView. Each progress update rebuilds a custom RemoteViews layout and reposts it under the
 * same notification id. On success it shows a toast, clears the app's notifications and passes the
 * file path to APKUtil for installation; on failure it only shows a toast with the message.
 */
package com.philips.translator.util.updateapk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.philips.translator.R;
import com.philips.translator.config.AppInfo;
import com.philips.translator.util.APKUtil;

import java.io.File;

/**
 * 通知栏的更新软件
 */
public class TitleBarUtil implements DownView {
    /**
     * Every notify call uses this id, so each progress update replaces the previous notification
     * rather than adding a new one.
     */
    int notifyId = 102;
    Context context;
    public NotificationManager mNotificationManager;
    DownParsener downParsener;
    private String mTitle;
    //进度条
    NotificationCompat.Builder mBuilder;


    public TitleBarUtil(Context context) {
        this.context = context;
        downParsener = new DownParsener(this);
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initNotify();
    }

    //更新apk的
    public void updateApk(String downUrl) {
        // An empty title makes the ticker fall back to the default update text in
        // showCustomProgressNotify.
        updateApk("", downUrl);
    }

    //更新apk的
    public void updateApk(String title, String downUrl) {
        this.mTitle = title;
        String filePath = AppInfo.APK_DOWN_FILE;
        // The download is saved under the parent directory of AppInfo.APK_DOWN_FILE, which is
        // created first if it is missing.
        File file = new File(filePath).getParentFile();
        if (!file.exists()) file.mkdirs();
        downParsener.startDown(downUrl, filePath);
        //下载完成要安装
    }


    private void initNotify() {
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.app_icon);
    }

    public void showProgressNotify() {
        mBuilder.setContentTitle("等待下载")
                .setTicker("开始下载");    //第一次进入时显示的内容
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    //自定义进度
    private void showCustomProgressNotify(String status, int angle) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_custom_progress);
        //暂时是用的 图片做的 软件图标
        rv.setImageViewResource(R.id.custom_progress_icon, R.mipmap.app_icon);
        //标题
        rv.setTextViewText(R.id.tv_custom_progress_title, angle + "%");
        //显示的文字
        rv.setTextViewText(R.id.tv_status, status);

        // At 100 or more the bar is hidden and only the text remains; for example, 42 shows a bar
        // at 42 out of 100 with the title 42%.
        if (angle >= 100) {//下载完成
            rv.setProgressBar(R.id.custom_progressbar, 0, 0, false);
            rv.setViewVisibility(R.id.custom_progressbar, View.GONE);
        } else {
            rv.setProgressBar(R.id.custom_progressbar, 100, angle, false);
            rv.setViewVisibility(R.id.custom_progressbar, View.VISIBLE);
        }

        mBuilder.setContent(rv)//显示的内容
                .setContentIntent(getDefalutIntent(0))//点击跳转的内容
                .setTicker(TextUtils.isEmpty(mTitle) ? "软件更新" : mTitle);    //第一次进入时显示的内容

        Notification notification = mBuilder.build();
        notification.contentView = rv;
        mNotificationManager.notify(notifyId, notification);
    }

    public void stopDownloadNotify() {
        // Reusing notifyId overwrites the progress notification, and setProgress(0, 0, false)
        // removes its bar.
        mBuilder.setContentTitle("下载已取消").setProgress(0, 0, false);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(context, 1, new Intent(), flags);
    }


    //-------------DownView实现---------
    //更新进度的
    @Override
    public void updatePeogress(int progress, String status) {
        Log.i("main", "显示进度条===" + progress + "//" + status);
        showCustomProgressNotify(status, progress);
    }

    @Override
    public void downError(String messsage) {
        // Only a toast is shown; the progress notification stays as it was.
        Toast.makeText(context, messsage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void downSuccess(String downUrl) {
        Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
        // Passing 0 cancels all of this app's notifications, not just notifyId.
        clearNotify(0);
        APKUtil.installApk(context, downUrl);
    }

    //清除通知栏
    public void clearNotify(int nifyID) {
        // 0 is treated as all notifications, so a notification with id 0 cannot be cancelled on
        // its own here.
        if (nifyID == 0) {
            mNotificationManager.cancelAll();
        } else {
            mNotificationManager.cancel(nifyID);
        }
    }
}
