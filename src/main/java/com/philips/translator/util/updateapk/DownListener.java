package com.philips.translator.util.updateapk;

//下载的回调
public interface DownListener {
    //开始
    void downStart();

    //下载进度
    void downProgress(int thisNum, long totalNum);

    //下载成功
    void downSuccess(String file);

    //下载失败
    void downFailed(String message);
}
