/*
 * Connects OralDetailFragment to its layout. The constructor finds the required ListView by id in
 * the inflated view and stores it in the fragment's field. unbind clears that field and the target
 * reference, and a second unbind throws IllegalStateException because target is already null.
 */
package com.philips.translator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class OralDetailFragment_ViewBinding implements Unbinder {
  private OralDetailFragment target;

  @UiThread
  public OralDetailFragment_ViewBinding(OralDetailFragment target, View source) {
    this.target = target;

    target.oral_detail_listView = Utils.findRequiredViewAsType(source, R.id.oral_detail_listView, "field 'oral_detail_listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OralDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oral_detail_listView = null;
  }
}
