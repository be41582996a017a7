/*
 * Sends clicks on the take-photo and select-photo views to PhotoMainActivity.onViewClicked,
 * keeping both views so their listeners can be removed later. The activity gets no view fields, so
 * unbind() only detaches the two listeners. Both steps run on the UI thread, in order, once each.
 */
package com.philips.translator.ui.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class PhotoMainActivity_ViewBinding implements Unbinder {
  private PhotoMainActivity target;

  private View doTakeIvView;
  private View doSelectIvView;

  @UiThread
  public PhotoMainActivity_ViewBinding(PhotoMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoMainActivity_ViewBinding(final PhotoMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is absent from the source tree, so a layout
    // change fails here rather than at click time.
    view = Utils.findRequiredView(source, R.id.do_take_iv, "method 'onViewClicked'");
    doTakeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_select_iv, "method 'onViewClicked'");
    doSelectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMainActivity target = this.target;
    // The target is cleared right after this check, so a repeated unbind() throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    doTakeIvView.setOnClickListener(null);
    doTakeIvView = null;
    doSelectIvView.setOnClickListener(null);
    doSelectIvView = null;
  }
}
