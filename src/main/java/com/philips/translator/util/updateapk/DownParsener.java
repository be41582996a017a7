/*
 * Sits between DownApkUtil and a DownView. startDown hands the URL and path to the util, which
 * reports back through the four DownListener methods here. Each method reposts the event to the
 * handler, so the view is updated on the thread that created this object.
 */
package com.philips.translator.util.updateapk;

import android.os.Handler;

/**
 * 下载 远程 给到view的 中间
 */
public class DownParsener implements DownListener {
    DownApkUtil downUtil;
    DownView downView;
    /**
     * The no-argument Handler binds to the current thread's Looper, so this object has to be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    //构造方法
    public DownParsener(DownView downView) {
        this.downView = downView;
        downUtil = new DownApkUtil(this);
    }


    /**
     * 开始下载方法
     *
     * @param url      请求下载的地址
     * @param savePath 保存的本地地址
     */
    public void startDown(String url, String savePath) {
        downUtil.downFile(url, savePath);
    }


    //定义 为开始下载
    @Override
    public void downStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downView.updatePeogress(0,"开始下载");
            }
        });
    }


    //定义 下载中
    @Override
    public void downProgress(final int progress, long size) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only exactly 100 gets the completed label; for example, 42 shows 42 with the
                // downloading label.
                if (progress == 100) {
                    downView.updatePeogress(progress, "下载完成");
                } else {
                    downView.updatePeogress(progress, "下载中");
                }

            }
        });
    }

    //成功
    @Override
    public void downSuccess(final String downUrl) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downView.downSuccess(downUrl);
            }
        });
    }

    //失败 是 String
    @Override
    public void downFailed(final String failedDesc) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downView.downError(failedDesc);
            }
        });
    }

}
