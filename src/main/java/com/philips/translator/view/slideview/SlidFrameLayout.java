package com.philips.translator.view.slideview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close frame. bindActivity moves the window's decor content into this frame; a swipe to
 * the right that starts near the left edge and passes a third of the width finishes the activity,
 * a shorter one lets the content spring back.
 */
public class SlidFrameLayout extends FrameLayout {
    private Activity mActivity;
    private View mContent;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private float mDownX, mDownY;
    private boolean mFromEdge;
    private boolean mDragging;

    public SlidFrameLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    public SlidFrameLayout bindActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        if (mContent != null) {
            decor.removeView(mContent);
            addView(mContent);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEdgeSwipe(ev)) {
                    mDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it only when it starts at the edge.
                startGesture(ev);
                return mFromEdge;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isEdgeSwipe(ev)) {
                    mDragging = true;
                }
                if (mDragging && mContent != null) {
                    mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                }
                return mFromEdge;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return mFromEdge;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mFromEdge = mDownX < mEdgeSize;
        mDragging = false;
    }

    /** A move that started at the left edge and goes right, past the slop, more than it goes up or down. */
    private boolean isEdgeSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        return mFromEdge && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void release(boolean up) {
        if (mContent == null) {
            return;
        }
        if (up && mContent.getTranslationX() > getWidth() / 3f) {
            mContent.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }).start();
        } else {
            mContent.animate().translationX(0).setDuration(200).start();
        }
    }
}
