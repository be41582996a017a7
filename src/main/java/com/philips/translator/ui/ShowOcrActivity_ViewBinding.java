/*
 * Looks up the two EditTexts of ShowOcrActivity in its layout, stores them in the activity's
 * fields, and nulls them again on unbind.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class ShowOcrActivity_ViewBinding implements Unbinder {
  private ShowOcrActivity target;

  @UiThread
  public ShowOcrActivity_ViewBinding(ShowOcrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowOcrActivity_ViewBinding(ShowOcrActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an EditText, so the activity fails at
    // bind time instead of later.
    target.mEtResult = Utils.findRequiredViewAsType(source, R.id.aso_et_result, "field 'mEtResult'", EditText.class);
    target.mEtTranslate = Utils.findRequiredViewAsType(source, R.id.aso_et_translate, "field 'mEtTranslate'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowOcrActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtResult = null;
    target.mEtTranslate = null;
  }
}
