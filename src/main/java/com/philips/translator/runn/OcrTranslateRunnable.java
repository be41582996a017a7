/*
 * Runs a two-step pipeline: text recognition on an image, then translation of the recognized text,
 * optionally painting the translations onto a darkened copy of the bitmap. Callers set the image
 * or path, the languages and the drawing mode through the setters before run(). run() checks the
 * input and posts OCR_START to mHandler, which starts OCR and arms a 15-second timeout. OCR
 * success leads to translateWord, whose outcome is posted back as TRAN_SUCCESS or TRAN_FAILED,
 * while currentState moves through the STATE_ values and is reported to mCallBack. A timeout or
 * error resets the state to idle, so a late success is dropped.
 */
package com.philips.translator.runn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.philips.translator.config.AppInfo;
import com.philips.translator.domain.BaiduOcrInfo;
import com.philips.translator.domain.BaiduTranInfo;
import com.philips.translator.impl.OcrCallBack;
import com.philips.translator.manager.OcrManager;
import com.philips.translator.manager.TranslateManager;
import com.philips.translator.util.BaiduOcrUtil;
import com.philips.translator.util.BaiduTranUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class OcrTranslateRunnable implements Runnable {

    private static final String TAG = "OcrTranslateRunnable";

    /**
     * Public state codes passed to OcrCallBack.onStateChange; the message codes below are private
     * to mHandler.
     */
    public static final int STATE_OCR = 1;
    public static final int STATE_TRANSLATING = 2;
    public static final int STATE_IDLE = 3;

    private static final int OCR_START = 0;
    private static final int TRAN_SUCCESS = 1;
    private static final int TRAN_FAILED = 2;
    private static final int TIME_OUT = 3;

    private Context mContext;
    private int fromLang = 0;
    private int toLang = 1;
    /**
     * When true, a bitmap is required and translations are drawn onto a copy of it; when false,
     * only an image path is needed and nothing is drawn.
     */
    private boolean mNeedDrawText = true;
    private String mOcrPath;
    private Bitmap mBitmap;
    private OcrCallBack mCallBack;
    private Bitmap mTempBitmap;
    private Canvas mCanvas;
    private String mResult;
    private String mTranslate;
    /**
     * Read by the TRAN_SUCCESS branch to decide whether the result is still wanted.
     */
    private int currentState = STATE_IDLE;

    public OcrTranslateRunnable(Context context, OcrCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void setNeedDrawText(boolean needDrawText) {
        mNeedDrawText = needDrawText;
    }

    public void setOcrPath(String path) {
        mOcrPath = path;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setLang(int fromLang, int toLang) {
        this.fromLang = fromLang;
        this.toLang = toLang;
    }

    @Override
    public void run() {
        if (mNeedDrawText) {
            if (mBitmap == null) {
                showToast("请选择图片后再试");
                return;
            }
            // In drawing mode the recognizer reads from the fixed AppInfo.OCR_PIC_PATH, replacing
            // any path set through setOcrPath.
            mOcrPath = AppInfo.OCR_PIC_PATH;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else {
            if (TextUtils.isEmpty(mOcrPath)) {
                Toast.makeText(mContext, "请设置识别图片路径", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // From here the work continues on mHandler's thread rather than on the thread calling
        // run().
        mHandler.sendEmptyMessage(OCR_START);
    }

    private void startOcr() {
        currentState = STATE_OCR;
        mCallBack.onStateChange(currentState);
        OcrManager.startOcr(fromLang, mOcrPath, new BaiduOcrUtil.BaiduOcrListner() {

            @Override
            public void onSuccess(String result, BaiduOcrInfo ocrInfo) {
                mResult = result;
                Log.e("OcrManager", "result:" + result);
                drawTextToBitmap(ocrInfo.words_result);
            }

            @Override
            public void onError(String msg) {
                Log.e("OcrManager", "msg:" + msg);
                //识别失败
                mHandler.removeMessages(TIME_OUT);
                currentState = STATE_IDLE;
                mCallBack.onFailed(msg);
            }
        });
    }


    /**
     * Builds the canvas that the translation callback draws into, then moves on to translation; in
     * path-only mode it goes straight to translation.
     */
    private void drawTextToBitmap(List<BaiduOcrInfo.WordsResultBean> words) {
        Log.e(TAG, "开始绘制文字至图片中");
        if (mNeedDrawText) {
            Bitmap.Config bitmapConfig = mBitmap.getConfig();
            // getConfig() can return null for some bitmap formats, so RGB_565 is used as a
            // fallback.
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.RGB_565;
            }
            // Canvas needs a mutable bitmap, so the source is copied with mutable set to true, and
            // the original bitmap stays unchanged.
            mTempBitmap = mBitmap.copy(bitmapConfig, true);
            mCanvas = new Canvas(mTempBitmap);  // 灰
            drawRect(mTempBitmap, mCanvas);
        }
        translateWord(words);
    }

    public void translateWord(final List<BaiduOcrInfo.WordsResultBean> words) {
        Log.e(TAG, "====开始翻译...:" + mResult);
        currentState = STATE_TRANSLATING;
        mCallBack.onStateChange(currentState);
        // The whole recognized text in mResult is translated in one request, not word by word.
        TranslateManager.query(fromLang, toLang, mResult, new BaiduTranUtil.BaiduTranCallBack() {

            @Override
            public void onSuccess(String result, List<BaiduTranInfo.TransResultBean> transResults) {
                mTranslate = result;
                Log.e(TAG, "====开始翻译结果...:" + result + ";mNeedDrawText:" + mNeedDrawText);
                if (mNeedDrawText) {
                    // Translation lines are paired with OCR word boxes by index, so line i is
                    // drawn in the box of words.get(i). If there are more lines than boxes, or
                    // words is null, the lookup throws, the catch skips that pair, and success is
                    // still posted.
                    for (int i = 0; i < transResults.size(); i++) {
                        try {
                            BaiduOcrInfo.WordsResultBean word = words.get(i);
                            BaiduTranInfo.TransResultBean transResult = transResults.get(i);
                            if (word != null && transResult != null) {
                                Log.e(TAG, "===开始绘制文字:" + transResult.dst);
                                drawText(mCanvas, word.location, transResult.dst);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //翻译成功
                mHandler.sendEmptyMessage(TRAN_SUCCESS);
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "翻译异常" + msg);
                //翻译异常
                mHandler.sendEmptyMessage(TRAN_FAILED);
            }
        });
    }

    /**
     * Re-translates the already recognized mResult into new languages without running OCR again;
     * passing null words means no new text is placed on the canvas.
     */
    public void translateWord(int fromLang, int toLang) {
        this.fromLang = fromLang;
        this.toLang = toLang;
        translateWord(null);
    }

    public static void drawText(Canvas canvas, BaiduOcrInfo.WordsResultBean.LocationBean location, String content) {
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(19);
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.LEFT);
        // The baseline is the bottom edge of the word box. For top 40 and height 20, the text sits
        // on y = 60, starting at the box's left edge.
        canvas.drawText(content, location.left, location.top + location.height, p);
    }

    private static void drawRect(Bitmap bmp, Canvas canvas) {
        RectF rect = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x88 out of 0xFF darkens the whole image by roughly half, so the white text drawn
        // later stays readable.
        paint.setColor(Color.parseColor("#88000000"));
        canvas.drawRect(rect, paint);
    }

    /**
     * Posting to mHandler shows the toast on that handler's thread, which lets run() report a
     * missing bitmap when it is called from another thread.
     */
    public void showToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object and handles its messages there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OCR_START:
                    startOcr();
                    // The 15-second timeout covers both OCR and translation; the success, failure
                    // and OCR-error paths each remove it.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, 15000);
                    break;
                case TRAN_SUCCESS:
                    mHandler.removeMessages(TIME_OUT);
                    // Skips onSuccess when the state is already idle after an earlier timeout or
                    // OCR error.
                    if (currentState != STATE_IDLE) {
                        mCallBack.onSuccess(mTempBitmap, mResult, mTranslate);
                    }
                    break;
                case TRAN_FAILED:
                    mHandler.removeMessages(TIME_OUT);
                    currentState = STATE_IDLE;
                    mCallBack.onFailed("翻译异常,请重试");
                    break;
                case TIME_OUT:
                    mHandler.removeMessages(TIME_OUT);
                    currentState = STATE_IDLE;
                    mCallBack.onFailed("识别翻译超时,请检查网络并重试");
                    break;
            }
        }
    };

}
