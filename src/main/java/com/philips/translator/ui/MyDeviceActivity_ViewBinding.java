/*
 * Connects MyDeviceActivity's annotated view fields to views found in a layout, and wires the
 * unbind and link buttons to its onViewClicked through debounced click listeners. The one-argument
 * constructor binds against the activity's decor view. unbind clears the fields and listeners and
 * may be called only once.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  private View amdLlUnbindView;

  private View amdLlLinkView;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing from the layout or
    // the view has the wrong type.
    target.mTvImei = Utils.findRequiredViewAsType(source, R.id.amd_tv_imei, "field 'mTvImei'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.amd_tv_state, "field 'mTvState'", TextView.class);
    target.bind_sm_tv = Utils.findRequiredViewAsType(source, R.id.bind_sm_tv, "field 'bind_sm_tv'", TextView.class);
    target.amd_sm_state = Utils.findRequiredViewAsType(source, R.id.amd_sm_state, "field 'amd_sm_state'", TextView.class);
    target.amd_tv_battery = Utils.findRequiredViewAsType(source, R.id.amd_tv_battery, "field 'amd_tv_battery'", TextView.class);
    // The button views are kept in fields so that unbind can remove their click listeners later.
    view = Utils.findRequiredView(source, R.id.amd_ll_unbind, "field 'amd_ll_unbind' and method 'onViewClicked'");
    target.amd_ll_unbind = Utils.castView(view, R.id.amd_ll_unbind, "field 'amd_ll_unbind'", Button.class);
    amdLlUnbindView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // released, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.amd_ll_link, "field 'amd_ll_link' and method 'onViewClicked'");
    target.amd_ll_link = Utils.castView(view, R.id.amd_ll_link, "field 'amd_ll_link'", Button.class);
    amdLlLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvImei = null;
    target.mTvState = null;
    target.bind_sm_tv = null;
    target.amd_sm_state = null;
    target.amd_tv_battery = null;
    target.amd_ll_unbind = null;
    target.amd_ll_link = null;

    amdLlUnbindView.setOnClickListener(null);
    amdLlUnbindView = null;
    amdLlLinkView.setOnClickListener(null);
    amdLlLinkView = null;
  }
}
