package com.philips.translator.util.updateapk;

//view ui 控件的 展示
public interface DownView {

    //更新进度
    void updatePeogress(int progress, String status);

    //下载失败
    void downError(String messsage);

    //下载成功
    void downSuccess(String downUrl);
}
