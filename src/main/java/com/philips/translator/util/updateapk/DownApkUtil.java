/*
 * Downloads a URL to a file with a shared OkHttp client, reporting start, throttled progress, then
 * success or failure to one DownListener. downFile calls downStart on the caller's thread; the
 * body is then streamed to disk on OkHttp's callback thread, where every later callback runs. A
 * download ends with downSuccess or downFailed.
 */
package com.philips.translator.util.updateapk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步下载文件：downStart → downProgress(0..100) → downSuccess(保存路径)，出错 downFailed(原因)。
 * 回调在下载线程，DownParsener 负责切回主线程。
 */
public class DownApkUtil {
    /**
     * Static, so all instances share one connection pool and dispatcher; the read timeout limits
     * the wait between reads, not the whole download.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Must be non-null: downFile calls it without a check.
     */
    private DownListener listener;

    public DownApkUtil(DownListener listener) {
        this.listener = listener;
    }

    public void downFile(String url, final String savePath) {
        listener.downStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.downFailed("下载失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Closing the response frees its connection before the failure is reported.
                    response.close();
                    listener.downFailed("下载失败(" + response.code() + ")");
                    return;
                }
                // Negative when the server sends no length; then no progress is reported until the
                // end.
                long total = body.contentLength();
                InputStream in = null;
                OutputStream out = null;
                try {
                    File file = new File(savePath);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Scaled to 99 so 100 is sent only after the file is flushed; e.g.
                            // 5,000,000 of 10,000,000 bytes gives 49.
                            int percent = (int) (done * 99 / total);
                            // Only changes are reported, so at most 100 calls however small the
                            // reads are.
                            if (percent != last) {
                                last = percent;
                                listener.downProgress(percent, total);
                            }
                        }
                    }
                    // Closed before success so the file is complete on disk when downSuccess hands
                    // out the path; out is nulled so finally does not close it again.
                    out.flush();
                    out.close();
                    out = null;
                    // With an unknown length the number of bytes read stands in as the total.
                    listener.downProgress(100, total > 0 ? total : done);
                    listener.downSuccess(savePath);
                } catch (IOException e) {
                    // An error mid-stream leaves a partial file at savePath.
                    listener.downFailed("下载失败：" + e.getMessage());
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                    // Closing the response also releases the body stream read above.
                    response.close();
                }
            }
        });
    }
}
