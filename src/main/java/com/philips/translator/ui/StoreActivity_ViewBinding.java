/*
 * Connects StoreActivity's four view fields to its layout and sends clicks on the back image to
 * onViewClicked. Lookups search from the decor view when only the activity is given. They fail
 * with the quoted field description when an id is missing or the view type does not match. unbind
 * clears the fields and the back listener, and throws if it is called a second time.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  private View asIvBackView;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.as_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.as_iv_back, "field 'mIvBack'", ImageView.class);
    asIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back click calls the no-argument onViewClicked, so the clicked view is not passed
        // on.
        target.onViewClicked();
      }
    });
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.as_webview, "field 'mWebview'", WebView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.title_tv = null;
    target.mIvBack = null;
    target.mWebview = null;
    target.bar = null;

    asIvBackView.setOnClickListener(null);
    asIvBackView = null;
  }
}
