/*
 * Connects BindDevicesActivity to its layout: the constructor looks up the ID field and the bind
 * button, stores them in the activity's fields and routes button clicks to onViewClicked, and
 * unbind undoes all of it.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class BindDevicesActivity_ViewBinding implements Unbinder {
  private BindDevicesActivity target;

  private View abBtnBindView;

  @UiThread
  public BindDevicesActivity_ViewBinding(BindDevicesActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDevicesActivity_ViewBinding(final BindDevicesActivity target, View source) {
    this.target = target;

    View view;
    target.mEtDeviceid = Utils.findRequiredViewAsType(source, R.id.ab_et_deviceid, "field 'mEtDeviceid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ab_btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    target.mBtnBind = Utils.castView(view, R.id.ab_btn_bind, "field 'mBtnBind'", Button.class);
    abBtnBindView = view;
    // The debouncing listener delivers one click from a rapid burst, so a double tap does not
    // start two lookups.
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
    BindDevicesActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDeviceid = null;
    target.mBtnBind = null;

    abBtnBindView.setOnClickListener(null);
    abBtnBindView = null;
  }
}
