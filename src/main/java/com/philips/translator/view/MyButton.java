/*
 * A Button that forwards taps to the one OnChangeListener given through setOnChangeListener.
 */
package com.philips.translator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button of the update dialog: a tap is reported through OnChangeListener.
 */
public class MyButton extends Button {
    private OnChangeListener mListener;

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
        // Installs its own click listener, so a later setOnClickListener call replaces it and
        // onChange stops firing; passing null leaves a listener that does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChange(v);
                }
            }
        });
    }

    public interface OnChangeListener {
        void onChange(View v);
    }
}
