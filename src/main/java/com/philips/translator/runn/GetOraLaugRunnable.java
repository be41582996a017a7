/*
 * Downloads a JSON list of spoken-language entries over HTTP and hands the sub-list for one
 * language type to an OralListener. run() only queues the request with OkHttp and returns at once.
 * The result arrives later in onResponse or onFailure on an OkHttp worker thread, not on the
 * thread that called run(). On success, the matching entry's data is stored app-wide through MyApp
 * before the listener sees it, and failures are reported through listener.backFailed with a
 * message.
 */
package com.philips.translator.runn;

import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.domain.OralLanagerBean;
import com.philips.translator.manager.OralListener;
import com.philips.translator.util.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetOraLaugRunnable implements Runnable {
    public static final String TAG = "GetOraLaugRunnable";
    /**
     * The constructor always overwrites this default; it is the key compared with each entry's
     * getType().
     */
    String type = "英文";
    OralListener listener;
    List<OralLanagerBean> alldata = new ArrayList<>();
    private List<OralLanagerBean.DataBean> data = new ArrayList<>();

    /**
     * Built on the first run() and reused after that, so running the same instance again shares
     * one client with 10-second connect and read timeouts.
     */
    OkHttpClient mOkHttpClient;
    String[] oralLanagers;
    public GetOraLaugRunnable(String type,OralListener listener){
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void run() {
       try {
           if (mOkHttpClient ==  null) {
               mOkHttpClient = new OkHttpClient.Builder()
                       .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                       .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                       .build();
           }
           Request request = new Request.Builder()
                       .url("http://ftp.translator.example:888/ringTranslate/oralsqury/oral.txt")
                       .build();
            // enqueue makes the call asynchronous, so run() finishes before either callback
            // executes, and exceptions thrown inside the callbacks never reach the outer catch.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.i("GetOraLaugRunnable", "===网络请求失败==" + e.toString());
                    listener.backFailed(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body sits outside the inner try, so an IOException here leaves
                    // onResponse without calling the listener.
                    final String res = response.body().string();
                    Log.i("GetOraLaugRunnable", "===网络请求成功==" + res);
                    try {
                        OralLanagerBean oralLanagerBean = JsonParser.parseOralLanagerData(res);
                        alldata = oralLanagerBean.getAlldata();
                        Log.e(TAG, "type:" + type);
                        // Only the first entry whose type matches is used. If none matches, the
                        // listener is told it failed.
                        for (OralLanagerBean bean : alldata) {
                            // A null getType() on an entry throws here and is reported as a
                            // failure through the catch below.
                            if (bean.getType().equals(type)) {
                                data = bean.getData();
                                MyApp.getInstance().setOraLauguages(data);
                                listener.backListInfo(data);
                                return;
                            }
                        }
                        listener.backFailed("未找到" + type);
                    }catch (Exception e){
                        if (listener != null){
                            listener.backFailed(e.toString());
                            Log.i("GetOraLaugRunnable", "onSuccessErr------" + e.getMessage());
                        }
                        e.printStackTrace();
                    }
                    }

            });
       }catch (Exception e){
           Log.i("login", "===网络请求异常==" + e.toString());
           // Only synchronous errors from building the client or the request land here; network
           // errors arrive in onFailure.
           listener.backFailed(e.toString());
       }
    }
}
