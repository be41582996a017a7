/*
 * Draws a voice-level indicator: a tinted circle whose radius grows with soundNum, a white inner
 * circle with hint text, and seven rounded bars. While listening, the bar heights scale with
 * soundNum. After transLateState, the bars are drawn at a fixed height with one bar highlighted. A
 * background thread advances current_point every 200 ms and requests a redraw. setVoiceNum
 * switches back to the level display. The thread is started by onDraw and stops once the view is
 * detached.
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
import android.view.View;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.service.TranslateService;

import io.vov.vitamio.utils.Log;

public class SoundView extends View {

	/**
	 * Height multipliers, one per bar. With soundNum 20, drawVoice gives bars 16, 26, 18, 32, 20,
	 * 40 and 20 px tall.
	 */
	float[] voiceLength = {0.8f, 1.3f, 0.9f, 1.6f, 1.0f, 2.0f, 1.0f};
	// 点的颜色
	int[] colorS = {0xff2ebeb0, 0xff28b3db, 0xff25a1f0, 0xff2695f0, 0xff25a1f0, 0xff26adf0, 0xff2ebeb0};


	private Paint mPaint;
	Paint circlrPaint;
	/**
	 * Base unit that initView derives all the other geometry from.
	 */
	int rect_width = 6;
	int rect_distance ;
	float radius ;
	float distanceRect ;
	float widthRect ;
	float drawWidth ;
	/**
	 * volatile so the tick loop sees the UI thread replace or clear this field. The loop keeps
	 * running only while the field still refers to itself.
	 */
	volatile MyThread myThread;
	int rect_height_defaule ;
	/**
	 * Current level, set by setVoiceNum. It scales both the bar heights and the ring width.
	 */
	int soundNum = 1;
	int textSize = 18;

	public SoundView(Context context) {
		this(context, null);
	}

	public SoundView(Context context, @Nullable AttributeSet attrs) {
		this(context,  attrs, 0);
	}

	public SoundView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	private void initView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true); //抗锯齿
		mPaint.setStrokeCap(Paint.Cap.ROUND);//结束带圆角
		mPaint.setDither(true);//设置防抖动

		circlrPaint = new Paint();
		circlrPaint.setAntiAlias(true); //抗锯齿
		circlrPaint.setStrokeCap(Paint.Cap.ROUND);//结束带圆角
		circlrPaint.setDither(true);//设置防抖动

		// A density above 2 selects wider bars and larger hint text.
		if (MyApp.density > 2) {
			rect_width = 8;
			textSize = 20;
		} else {
			rect_width = 6;
			textSize = 18;
		}
		// With rect_width 6 this gives rect_distance 12, radius 3, widthRect 42, distanceRect 72,
		// drawWidth 114 and a default bar height of 12.
		rect_distance = rect_width * 2;
		radius = rect_width / 2;
		widthRect = voiceLength.length * rect_width;
		distanceRect = (voiceLength.length - 1) * rect_distance;
		drawWidth = (widthRect + distanceRect);
		rect_height_defaule = (rect_width * 2);
	}
	boolean isRun = true;
	int current_point = 0;

	boolean isTranslate = false;

	/**
	 * Read from resources at construction. setTextView replaces it.
	 */
	String text_desc = getResources().getString(R.string.talk_voice_speak_tip);
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A draw with no tick thread (the first, or the first after re-attaching) only starts it and
		// paints nothing; later frames draw the circle and bars.
		if (myThread == null) {
			myThread = new MyThread();
			myThread.start();
		} else {
			drawCircle(canvas);
			if(isTranslate){
				drawWaitState(canvas);
			}else{
				drawVoice(canvas);
			}

		}
	}

	protected void logic() {
		// current_point counts 0 through 7 before wrapping. At 7 it matches none of the seven
		// bars, so drawWaitState highlights no bar on that tick.
		current_point++;
		if(current_point > voiceLength.length){
			current_point = 0;
		}
	}

	private class MyThread extends Thread {

		@Override
		public void run() {
			// The loop exits when isRun is false or myThread no longer refers to this thread. A
			// cleared thread finishes its current sleep and then stops.
			while (isRun && myThread == this) {
				// The thread is not the UI thread, so the redraw is requested with postInvalidate.
				logic();
				// 刷新动画
				postInvalidate();
				try {
					// A 200 ms sleep gives about five frames per second.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the tick thread, so a removed view is no longer kept and redrawn.
		myThread = null;
	}

	/**
	 * voice num
	 *
	 * @param voiceNum
	 */
	public void setVoiceNum(int voiceNum) {
		// Clears the wait animation and redraws now. invalidate must be called on the UI thread.
		this.isTranslate = false;
		this.soundNum = voiceNum;
		invalidate();
	}

	public void transLateState() {
		// No redraw is requested here; the tick thread's next postInvalidate shows the wait
		// animation.
		this.isTranslate = true;
	}

	public void drawWaitState(Canvas canvas){
		int screenHeight = getHeight();
		int screenWidth = getWidth();
		// Centres the bar group horizontally. For example, a width of 300 with drawWidth 114 gives
		// marginLeft 93.
		float marginLeft = (screenWidth / 2 - drawWidth / 2f);
		float marginTop = 0;
		// The translate runs before save, so restore undoes only the per-bar shifts and the
		// centring offset stays on the canvas.
		canvas.translate(marginLeft, marginTop);
		canvas.save();
		mPaint.setStyle(Paint.Style.FILL);   // 一定要关闭空心，这决定画出的图形是空心还是实心
		for (int i = 0; i < voiceLength.length; ++i) {
			// Every bar has the fixed height rect_height_defaule and is centred on the view's mid
			// height.
			float top = (screenHeight / 2) - (rect_height_defaule / 2);
			float bottom = (screenHeight / 2) + (rect_height_defaule / 2);
			RectF oval2 = new RectF(0, top, 0 + rect_width, bottom);   // 设置个新的长方形
			// The highlighted bar takes the last colour; all others are grey.
			if(current_point == i){
				mPaint.setColor(colorS[colorS.length-1]);
			}else{
				mPaint.setColor(Color.GRAY);
			}

			canvas.drawRoundRect(oval2, radius, radius, mPaint);    //第二个参数是x半径，第三个参数是y半径
			// Each step moves right by 18 px at rect_width 6, which matches drawWidth.
			canvas.translate(rect_distance + rect_width, 0);
		}
		canvas.restore();
	}

	private void drawCircle(Canvas canvas){
        // With rect_width 6 this is 7*12 + 7*6 = 126, so the white circle has radius 63.
        int circleWidth = voiceLength.length * rect_distance + voiceLength.length * rect_width;
        Log.e("SoundView","rect_width:"+rect_width);

		// Which radius formula is used depends on isSpp and on which language kit is active.
		if (BtConstant.isSpp) {
			if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_english)) {
				// english
                float num = 130 * soundNum/60 ;
				circlrPaint.setColor(0x992695f0);
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, num, circlrPaint);
			} else {
                circlrPaint.setColor(0x992695f0);
				// The ring grows 2 px per level. For example, soundNum 10 gives 63 + 20 = 83.
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2 + soundNum*2, circlrPaint);
            }
		} else {
			// When isSpp is false, the Chinese kit grows the ring 4 or 3 px per level depending on
			// density, and other kits grow it 2 or 1 px.
			if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_chinese)) {
				circlrPaint.setColor(0x992695f0);
				if (MyApp.density > 2) {
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2 + soundNum * 4, circlrPaint);
				} else {
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2 + soundNum * 3, circlrPaint);
				}
			} else {
				if (MyApp.density > 2) {
					circlrPaint.setColor(0x992695f0);
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2 + soundNum * 2, circlrPaint);
				} else {
					circlrPaint.setColor(0x992695f0);
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2 + soundNum, circlrPaint);
				}

			}
		}

		// The white circle is drawn after the tinted one, so only the tinted part beyond
		// circleWidth/2 shows, as a ring.
		circlrPaint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, 1 * circleWidth / 2, circlrPaint);

		circlrPaint.setColor(0xff2695f0);// #2695f0
		circlrPaint.setTextSize(textSize);
		Rect rect = new Rect();
		circlrPaint.getTextBounds(text_desc, 0, text_desc.length(), rect);
		// The text is centred on its measured width, with its baseline two text-heights below the
		// top of the white circle.
		canvas.drawText(text_desc, getWidth() / 2 - rect.width() / 2, getHeight() / 2 - circleWidth / 2 + rect.height() * 2, circlrPaint);
	}

	public void setTextView(String txt) {
		// Stores the text only; it appears on the next redraw.
		this.text_desc = txt;
	}

	// 绘制音频
	private void drawVoice(Canvas canvas){
		int screenHeight = getHeight();
		int screenWidth = getWidth();
		float marginLeft = (screenWidth / 2 - drawWidth / 2f);
		float marginTop = 0;
		canvas.translate(marginLeft, marginTop);
		canvas.save();
		mPaint.setStyle(Paint.Style.FILL);   // 一定要关闭空心，这决定画出的图形是空心还是实心
		for (int i = 0; i < voiceLength.length; ++i) {
			mPaint.setColor(colorS[i]);
			float top;
			float bottom;
			if (TranslateService.getInstance().mNotKit.equals(TranslateService.getInstance().mNotKit_chinese)) {
				// Bar i is voiceLength[i]*soundNum tall and centred vertically. For example, with
				// height 400, i 5 and soundNum 20, top is 180 and bottom is 220.
				top = (screenHeight / 2) - (voiceLength[i] * soundNum / 2f);
				bottom = (screenHeight / 2) + (voiceLength[i] * soundNum / 2f);
			} else {
				top = (screenHeight / 2) - (voiceLength[i] * soundNum / 2f);
				bottom = (screenHeight / 2) + (voiceLength[i] * soundNum / 2f);
			}
			RectF oval2 = new RectF(0, top, 0 + rect_width, bottom);   // 设置个新的长方形
			canvas.drawRoundRect(oval2, radius, radius, mPaint);    //第二个参数是x半径，第三个参数是y半径
			canvas.translate(rect_distance + rect_width, 0);
		}
		canvas.restore();
	}
}
