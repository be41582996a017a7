/*
 * Looks up the eight views of SetLagActivity (four RelativeLayout rows for the voice and camera
 * from/to choices, and four TextViews showing them) and writes them into the activity's fields.
 * unbind clears those fields again. Construction must happen after the activity's layout is set,
 * because each lookup throws if its id is missing or the view has another type.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class SetLagActivity_ViewBinding implements Unbinder {
  private SetLagActivity target;

  @UiThread
  public SetLagActivity_ViewBinding(SetLagActivity target) {
    // Uses the window's decor view as the root, so each id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLagActivity_ViewBinding(SetLagActivity target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message when the view is absent or has
    // the wrong class.
    target.set_lag_voice_from_relat = Utils.findRequiredViewAsType(source, R.id.set_lag_voice_from_relat, "field 'set_lag_voice_from_relat'", RelativeLayout.class);
    target.set_lag_voice_to_relat = Utils.findRequiredViewAsType(source, R.id.set_lag_voice_to_relat, "field 'set_lag_voice_to_relat'", RelativeLayout.class);
    target.set_lag_camera_from_relat = Utils.findRequiredViewAsType(source, R.id.set_lag_camera_from_relat, "field 'set_lag_camera_from_relat'", RelativeLayout.class);
    target.set_lag_camera_to_relat = Utils.findRequiredViewAsType(source, R.id.set_lag_camera_to_relat, "field 'set_lag_camera_to_relat'", RelativeLayout.class);
    target.voice_from_tv = Utils.findRequiredViewAsType(source, R.id.voice_from_tv, "field 'voice_from_tv'", TextView.class);
    target.voice_to_tv = Utils.findRequiredViewAsType(source, R.id.voice_to_tv, "field 'voice_to_tv'", TextView.class);
    target.camera_from_tv = Utils.findRequiredViewAsType(source, R.id.camera_from_tv, "field 'camera_from_tv'", TextView.class);
    target.camera_to_tv = Utils.findRequiredViewAsType(source, R.id.camera_to_tv, "field 'camera_to_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLagActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.set_lag_voice_from_relat = null;
    target.set_lag_voice_to_relat = null;
    target.set_lag_camera_from_relat = null;
    target.set_lag_camera_to_relat = null;
    target.voice_from_tv = null;
    target.voice_to_tv = null;
    target.camera_from_tv = null;
    target.camera_to_tv = null;
  }
}
