/*
 * Loads a picture into a size-capped bitmap, draws it centered and scaled to fit, and records one
 * freehand stroke on top. setBitmap and onSizeChanged recompute the display rectangle mDst and the
 * scale mScale; onTouchEvent builds mPath in view coordinates, and when the finger lifts cut maps
 * the stroke's bounds back to bitmap pixels with those two values, saves that region, and reports
 * the file path or an error message to the TouchCutListener. Without a listener nothing is saved.
 */
package com.philips.translator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture scaled to fit and lets the user smear over it with a translucent brush. Each
 * stroke replaces the last one; when it ends, the bounding box of the smear is cut from the
 * picture and saved as JPEG to TEMP_PATH.
 */
public class XfermodeView extends View {
    /**
     * Fixed output path, overwritten by each cut.
     */
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Translator/img/smear_cut.jpg";
    // Longest side kept in memory; larger pictures are decoded with a sample size.
    private static final int MAX_SIZE = 2048;

    private Bitmap mBitmap;
    private final RectF mDst = new RectF();
    /**
     * View pixels per bitmap pixel, set by updateDst.
     */
    private float mScale = 1f;
    private final Path mPath = new Path();
    private Paint mPaint;
    private Paint mBitmapPaint;
    private float mLastX, mLastY;
    /**
     * Stays false for a plain tap, which cut then reports as an error instead of saving.
     */
    private boolean mMoved;
    private TouchCutListener mListener;

    public XfermodeView(Context context) {
        this(context, null);
    }

    public XfermodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x66 keeps the picture visible under the smear.
        mPaint.setColor(0x6600A0FF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // A 30 dp brush; cut pads the stroke bounds by half of this width.
        mPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public void setBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // First pass reads only the picture's size.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample size until both sides fit; e.g. 4000x3000 needs 2, giving 2000x1500.
        while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // Null when the file cannot be decoded; updateDst then empties mDst, and onDraw and cut
        // treat the view as having no picture.
        mBitmap = BitmapFactory.decodeFile(path, opts);
        mPath.reset();
        // Before the first layout the view size is 0, so mDst stays empty until onSizeChanged.
        updateDst();
        invalidate();
    }

    public void setOnTouchCutListener(TouchCutListener listener) {
        mListener = listener;
    }

    public void clearCanvas() {
        mPath.reset();
        invalidate();
    }

    //图片居中缩放显示的区域
    private void updateDst() {
        int w = getWidth();
        int h = getHeight();
        if (mBitmap == null || w == 0 || h == 0 || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            mDst.setEmpty();
            return;
        }
        // Fit scale, e.g. a 2000x1500 picture in a 1080x1920 view: min(0.54, 1.28) = 0.54, shown
        // 1080x810 starting at y 555.
        mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        float dw = mBitmap.getWidth() * mScale;
        float dh = mBitmap.getHeight() * mScale;
        mDst.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDst();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && !mDst.isEmpty()) {
            canvas.drawBitmap(mBitmap, null, mDst, mBitmapPaint);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                mMoved = false;
                invalidate();
                if (mListener != null) {
                    // onEvent(0) marks the start of a stroke.
                    mListener.onEvent(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A quadratic segment to the midpoint, with the last point as control, smooths the
                // line between samples.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mMoved = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                invalidate();
                cut();
                return true;
            default:
                // Other actions, such as a second pointer going down, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    //截取涂抹区域并保存到TEMP_PATH
    private void cut() {
        if (mListener == null) {
            return;
        }
        if (mBitmap == null || mDst.isEmpty()) {
            mListener.touchCutError("图片加载失败");
            return;
        }
        if (!mMoved) {
            mListener.touchCutError("请涂抹需要识别的文字");
            return;
        }
        RectF r = new RectF();
        // Bounds of the path's centre line in view coordinates, widened next by half the brush to
        // cover the painted area.
        mPath.computeBounds(r, true);
        float half = mPaint.getStrokeWidth() / 2;
        r.inset(-half, -half);
        // intersect clips r to the picture; false means the smear lies wholly outside it, such as
        // on the empty bands around it.
        if (!r.intersect(mDst)) {
            mListener.touchCutError("请在图片上涂抹");
            return;
        }
        // Maps view to bitmap pixels by subtracting mDst's origin and dividing by mScale, flooring
        // left and top and ceiling right and bottom so the smear stays covered; e.g. r.left 300
        // with mDst.left 0 and scale 0.54 gives 555.
        int left = Math.max(0, (int) ((r.left - mDst.left) / mScale));
        int top = Math.max(0, (int) ((r.top - mDst.top) / mScale));
        int right = Math.min(mBitmap.getWidth(), (int) Math.ceil((r.right - mDst.left) / mScale));
        int bottom = Math.min(mBitmap.getHeight(), (int) Math.ceil((r.bottom - mDst.top) / mScale));
        // Rounding at an edge can still leave an empty box, which createBitmap would reject.
        if (right - left < 1 || bottom - top < 1) {
            mListener.touchCutError("请在图片上涂抹");
            return;
        }
        Bitmap cut = Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
        File file = new File(TEMP_PATH);
        // If the folder cannot be made, FileOutputStream throws and the save counts as failed.
        file.getParentFile().mkdirs();
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            saved = false;
        }
        // createBitmap can return the source itself when the region is the whole bitmap, so it is
        // recycled only when it is a separate copy.
        if (cut != mBitmap) {
            cut.recycle();
        }
        if (saved) {
            mListener.touchBackUrl(TEMP_PATH);
        } else {
            mListener.touchCutError("图片保存失败");
        }
    }

    /**
     * Called on the UI thread from onTouchEvent: onEvent(0) at touch down, then touchBackUrl with
     * TEMP_PATH or touchCutError with a message for the user.
     */
    public interface TouchCutListener {
        void touchBackUrl(String url);

        void touchCutError(String msg);

        void onEvent(int msg);
    }
}
