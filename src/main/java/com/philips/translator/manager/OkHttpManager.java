package com.philips.translator.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步 GET。收到任何 HTTP 响应（不论状态码）都回调 onSuccess，网络错误回调 onFailure。
 * get(...)：回调在主线程，响应体已在后台读完（可在主线程 body().string()）。
 * getInstance().getUrl(...)：回调在 OkHttp 工作线程。
 */
public class OkHttpManager {
    private static OkHttpManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface ResultCallback {
        void onSuccess(Response response);

        void onFailure(Exception e);
    }

    public interface HttpCallBack {
        void onSuccess(Response response);

        void onFailure(Exception e);
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /** 异步 GET，结果回到主线程 */
    public static void get(String url, final ResultCallback callback) {
        getInstance().client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Response buffered;
                try {
                    ResponseBody body = response.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    buffered = response.newBuilder()
                            .body(ResponseBody.create(body == null ? null : body.contentType(), bytes))
                            .build();
                } catch (final IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(buffered);
                    }
                });
            }
        });
    }

    /** 异步 GET，结果在 OkHttp 工作线程回调；响应体在 onSuccess 里读取 */
    public void getUrl(String url, final HttpCallBack callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callBack.onSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
