/*
 * Draws a voice indicator: a tinted halo whose radius grows with the level from setVoiceNum, a
 * white disc over it, an upside-down caption and a centred row of seven rounded bars. In volume
 * mode each bar's height is its multiplier times the level. After transLateState the bars keep one
 * fixed height and a gray row shows one highlighted bar that moves on each tick. A background
 * ticker, started by the first onDraw and ended on detach, shares current_point and myThread with
 * the UI thread and drives the redraws. The halo size depends on BtConstant.isSpp,
 * TranslateService's mNotKit and MyApp.density.
 */
package com.philips.translator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.service.TranslateService;

public class SoundView2 extends View {
    String TAG = SoundView2.class.getSimpleName();
    private Paint mPaint;
    /**
     * Height multipliers for the seven bars, left to right; every bar loop is sized from this
     * length, so colorS must have at least as many entries.
     */
    float[] voiceLength = new float[]{0.8f, 1.3f, 0.9f, 1.6f, 1.0f, 2.0f, 1.0f};
    /**
     * Fill colour of each bar in volume mode; the wait state uses only the last entry, for the
     * highlighted bar.
     */
    int[] colorS = new int[]{0xff2EBEB0, 0xff28B3DB, 0xff25A1F0, 0xff2695F0, 0xff25A1F0, 0xff26ADF0, 0xff2EBEB0};
    int rect_width = 6;
    int rect_height_defaule;
    int rect_distance;
    /**
     * Latest level from setVoiceNum, in whatever units the caller supplies; it scales both the bar
     * heights and the halo radius.
     */
    int soundNum = 1;
    float drawWidth;
    float widthRect;
    float distanceRect;
    float radius;
    int textSize = 18;
    boolean isRun = true;
    /**
     * Index of the highlighted bar in the wait state; logic cycles it through 0 to 7, one more
     * value than there are bars.
     */
    int current_point = 0;
    /**
     * Volatile so the ticker sees the null written on the UI thread by onDetachedFromWindow and
     * leaves its loop.
     */
    volatile MyThread myThread;
    Paint circlrPaint;

    boolean isTranslate = false;
    /**
     * Caption drawn below the disc; setTextView replaces it without requesting a redraw, so new
     * text appears on the next frame.
     */
    String text_desc = getResources().getString(R.string.talk_voice_speak_tip);


    /**
     * Ticks every 200 ms for as long as isRun holds and it is the view's ticker (until the view is
     * detached). Each tick advances the highlighted bar and asks for a redraw from off the UI thread.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            while (isRun && myThread == this) {
                logic();
                postInvalidate();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public SoundView2(Context context) {
        this(context, null);
    }

    public SoundView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
        circlrPaint = new Paint();
        //抗锯齿
        circlrPaint.setAntiAlias(true);
        circlrPaint.setStrokeCap(Paint.Cap.ROUND);
        circlrPaint.setDither(true);
        // Denser screens get wider bars and larger text. With rect_width 6: gap 12, radius 3,
        // drawWidth 7*6 + 6*12 = 114, default bar height 12; with 8 these become 16, 4, 152 and
        // 16.
        if (MyApp.density > 2.0f) {
            rect_width = 8;
            textSize = 20;
        } else {
            rect_width = 6;
            textSize = 18;
        }
        rect_distance = 2 * rect_width;

        radius = rect_width / 2;
        widthRect = voiceLength.length * rect_width;
        distanceRect = (voiceLength.length - 1) * rect_distance;
        drawWidth = widthRect + distanceRect;
        rect_height_defaule = 2 * rect_width;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A draw with no ticker (the first, or the first after re-attaching) only starts it and
        // paints nothing. Later frames come from its postInvalidate calls.
        if (myThread == null) {
            myThread = new MyThread();
            myThread.start();
        } else {
            drawCircle(canvas);
            if (isTranslate) {
                drawWaitState(canvas);
            } else {
                //音量线
                drawVoice(canvas);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the ticker, so a removed view is no longer kept and redrawn.
        myThread = null;
    }

    //逻辑
    protected void logic() {
        // Trace: 6 becomes 7, which is not greater than 7 and so stays; the next tick gives 8 and
        // wraps to 0. At 7 no bar matches in drawWaitState, so the row shows all gray once in
        // every cycle of eight ticks.
        current_point++;
        if (current_point > voiceLength.length) {
            current_point = 0;
        }
    }

    /**
     * 音量大小
     *
     * @param num
     */
    public void setVoiceNum(int num) {
        // Any new level leaves the wait state. invalidate must run on the UI thread, so this
        // method must too.
        isTranslate = false;
        soundNum = num;
        invalidate();

    }

    public void transLateState() {
        // No redraw is requested here; the ticker's next postInvalidate, at most 200 ms later,
        // shows the wait bars.
        isTranslate = true;

    }

    public void drawWaitState(Canvas canvas) {
        int height = getHeight();

        // Offset that centres the row horizontally, e.g. width 400 and drawWidth 114 give 200 - 57
        // = 143.
        float startW = getWidth() / 2 - drawWidth / 2;
        // translate comes before save, so restore undoes only the per-bar steps and the centring
        // offset stays on the canvas for the rest of this onDraw.
        canvas.translate(startW, 0);
        canvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < voiceLength.length; i++) {
            // Every bar gets the same height, centred on the view's middle; e.g. height 300 and
            // default 12 give top 144 and bottom 156.
            float top = height / 2 - rect_height_defaule / 2;
            float bottom = height / 2 + rect_height_defaule / 2;
            RectF rectF = new RectF(0, top, rect_width, bottom);
            if (current_point == i) {
                mPaint.setColor(colorS[colorS.length - 1]);
            } else {
                mPaint.setColor(Color.GRAY);
            }
            canvas.drawRoundRect(rectF, radius, radius, mPaint);
            canvas.translate(rect_width + rect_distance, 0);

        }
        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {
        // recw is 7 gaps plus 7 bars = 21 * rect_width, i.e. 126 or 168; it counts one gap more
        // than drawWidth, so the white disc of radius recw/2 (63 or 84) is wider than the bar
        // row's half-width (57 or 76).
        int recw = rect_distance * (voiceLength.length) + rect_width * (voiceLength.length);
        circlrPaint.setColor(0x992695F0);
        int width = (recw / 2);
        float f;
        if (BtConstant.isSpp) {
            if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_english)) {
                Log.e(TAG, "soundNum:" + soundNum);

                f = recw * 1 / 2 + soundNum * 1;
                // Integer arithmetic happens before the float conversion: level 30 gives 3900 / 60
                // = 65. This radius omits recw/2, so at rect_width 6 any level up to 29 gives 62
                // or less and the halo stays hidden under the white disc of 63.
                float bj = soundNum * 130 / 60;
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bj, circlrPaint);
                Log.e(TAG, "recw:" + (float) width + ";getWidth:" + getWidth() + ";f:" + f + ";bj:" + bj);
            } else {
                // Halo radius is the disc radius plus the level times a factor; e.g. rect_width 6
                // and level 10 give 63 + 20 = 83.
                f = recw * 1 / 2 + soundNum * 2;
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, f, circlrPaint);
            }

        } else {
            if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_chinese) ||
                    TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_english)
                    ) {
                if (MyApp.density > 2.0f) {
                    // Factor 4 on denser screens, else 3; e.g. rect_width 8 and level 10 give 84 +
                    // 40 = 124.
                    f = recw * 1 / 2 + soundNum * 4;
                } else {
                    f = recw * 1 / 2 + soundNum * 3;
                }

                canvas.drawCircle(getWidth() / 2, getHeight() / 2, f, circlrPaint);
            } else {
                if (MyApp.density > 2.0f) {
                    f = recw * 1 / 2 + soundNum * 2;
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, f, circlrPaint);
                } else {
                    f = recw * 1 / 2 + soundNum;
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, f, circlrPaint);
                }

            }
        }
        circlrPaint.setColor(Color.WHITE);
        // White disc drawn over the halo so only the ring beyond recw/2 stays tinted; the bars are
        // drawn after this call and sit on top of it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, recw * 1 / 2, circlrPaint);
        circlrPaint.setColor(0xff2695F0);
        circlrPaint.setTextSize(textSize);
        Rect rect = new Rect();
        circlrPaint.getTextBounds(text_desc, 0, text_desc.length(), rect);
        canvas.save();
        // Pivot is the caption's baseline centre: width is recw/2, so with recw 126 the baseline
        // is at height/2 + 63 - 31 = height/2 + 32. Turning 180 degrees about that point flips the
        // caption upside down and moves its glyphs below the line.
        canvas.rotate(180, getWidth() / 2, getHeight() / 2 + width - (width / 2));
        canvas.drawText(text_desc, getWidth() / 2 - rect.width() / 2, getHeight() / 2 + width - (width / 2), circlrPaint);
        canvas.restore();
    }

    public void setTextView(String msg) {
        text_desc = msg;
    }

    private void drawVoice(Canvas canvas) {
        int height = getHeight();
        float startW = getWidth() / 2 - drawWidth / 2;
        canvas.translate(startW, 0);
        canvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < voiceLength.length; i++) {
            mPaint.setColor(colorS[i]);
            float top, bottom;
            // Height is voiceLength[i] * soundNum, centred vertically; e.g. level 20 makes the
            // tallest bar (2.0) 40 px and the shortest (0.8) 16 px. Either branch computes the
            // same span.
            if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_chinese) ||
                    (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_english))
                    ) {
                top = height / 2 - (voiceLength[i] * soundNum / 2);
                bottom = height / 2 + (voiceLength[i] * soundNum / 2);
            } else {
                top = height / 2 - (voiceLength[i] * soundNum / 2);
                bottom = height / 2 + (voiceLength[i] * soundNum / 2);
            }
            RectF rectF = new RectF(0, top, rect_width, bottom);
            canvas.drawRoundRect(rectF, radius, radius, mPaint);
            canvas.translate(rect_width + rect_distance, 0);
        }
        canvas.restore();
    }

}
