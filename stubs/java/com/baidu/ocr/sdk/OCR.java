/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.OCR (the SDK is not served by any registry).
 * Sign-in is a plain stand-in that grants a token; general text recognition hands on to Debian's
 * tesseract command (`tesseract <image> stdout -l <lang> --psm 6`, CHN_ENG -> chi_sim+eng, other
 * language types -> eng), run on a background thread. Results and errors are delivered on the main
 * thread. Page segmentation 6 (one block of text): tesseract's automatic layout finds nothing in the
 * tight crop of a smeared line, which Baidu reads.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance() {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        // The token text is built locally from the hash of ak + sk and context is ignored; Baidu's
        // SDK asks its server for the token instead.
        final AccessToken token = new AccessToken("stand-in." + Integer.toHexString((ak + sk).hashCode()));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(token);
            }
        });
    }

    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GeneralResult result = recognize(params);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (final OCRError e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "ocr").start();
    }

    private static GeneralResult recognize(GeneralBasicParams params) throws OCRError {
        File image = params.getImageFile();
        if (image == null || !image.isFile()) {
            throw new OCRError(216200, "empty image");
        }
        String lang = "CHN_ENG".equals(params.getLanguageType()) ? "chi_sim+eng" : "eng";
        String text;
        try {
            Process p = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", lang, "--psm", "6")
                    .redirectError(new File("/dev/null")).start();
            text = readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new OCRError(216201, "image format error");
            }
        } catch (IOException | InterruptedException e) {
            throw new OCRError(283504, "Network error: " + e.getMessage());
        }
        List<WordSimple> words = new ArrayList<>();
        JSONArray array = new JSONArray();
        try {
            for (String line : text.split("\n")) {
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(new WordSimple(line));
                    array.put(new JSONObject().put("words", line));
                }
            }
            JSONObject json = new JSONObject()
                    .put("log_id", System.currentTimeMillis())
                    .put("words_result_num", words.size())
                    .put("words_result", array);
            return new GeneralResult(words, json.toString());
        } catch (org.json.JSONException e) {
            throw new OCRError(283505, "Server illegal response " + e.getMessage());
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
