/*
 * Binds LargerActivity's text and back-button fields and its backClick handler through
 * ButterKnife, and undoes all of it in unbind.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class LargerActivity_ViewBinding implements Unbinder {
  private LargerActivity target;

  private View backToSmallView;

  @UiThread
  public LargerActivity_ViewBinding(LargerActivity target) {
    // Given only the activity, the views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LargerActivity_ViewBinding(final LargerActivity target, View source) {
    this.target = target;

    View view;
    // Throws if larger_text is missing or is not a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.larger_text, "field 'content'", TextView.class);
    // The description names both the field and the click method, so a missing back_to_small view
    // is reported for both.
    view = Utils.findRequiredView(source, R.id.back_to_small, "field 'back_to_small' and method 'backClick'");
    target.back_to_small = Utils.castView(view, R.id.back_to_small, "field 'back_to_small'", ImageView.class);
    // Kept so that unbind can remove the listener later.
    backToSmallView = view;
    // Repeated fast clicks are filtered, and a single click reaches backClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LargerActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.back_to_small = null;

    // Detaching the listener drops its captured reference to the activity.
    backToSmallView.setOnClickListener(null);
    backToSmallView = null;
  }
}
