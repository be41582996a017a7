/*
 * Connects the split-screen talk activity's fields to the views in its layout and sends clicks on
 * six of those views to its single onViewClicked(View) handler. The constructor looks up each view
 * by resource id, assigns it to the matching activity field and keeps the clickable ones so their
 * listeners can be removed later. unbind() reverses this: it nulls the activity's fields and
 * detaches every listener. The two must be called in that order, once each, on the UI thread, with
 * the layout already set on the activity.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;
import com.philips.translator.view.SoundView;
import com.philips.translator.view.SoundView2;

public class TalkSplitScreenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() uses it as the marker for
   * whether bindings are still live.
   */
  private TalkSplitScreenActivity target;

  /**
   * The raw clickable views are kept here, separate from the activity's typed fields, so unbind()
   * can detach their listeners; bar_back has no activity field, so this is its only reference.
   */
  private View talkChangetyppeIvView;
  private View playTtstopIvView;
  private View playTtsbootomIvView;
  private View talkLngFromLinearView;
  private View talkLngToLinearView;
  private View barBackView;

  @UiThread
  public TalkSplitScreenActivity_ViewBinding(TalkSplitScreenActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run on the
    // activity or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkSplitScreenActivity_ViewBinding(final TalkSplitScreenActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw with the quoted description if the id is absent from
    // the source tree or the view is of another type, so a layout change shows up here rather than
    // as a null field later.
    target.iv_anim_bootom = Utils.findRequiredViewAsType(source, R.id.iv_anim_bootom, "field 'iv_anim_bootom'", SoundView.class);
    target.iv_anim_top = Utils.findRequiredViewAsType(source, R.id.iv_anim_top, "field 'iv_anim_top'", SoundView2.class);
    target.voice_top_btn = Utils.findRequiredViewAsType(source, R.id.voice_top_btn, "field 'voice_top_btn'", Button.class);
    target.voice_bootom_btn = Utils.findRequiredViewAsType(source, R.id.voice_bootom_btn, "field 'voice_bootom_btn'", Button.class);
    target.voice_top_tv = Utils.findRequiredViewAsType(source, R.id.voice_top_tv, "field 'voice_top_tv'", TextView.class);
    target.voice_bootom_tv = Utils.findRequiredViewAsType(source, R.id.voice_bootom_tv, "field 'voice_bootom_tv'", TextView.class);
    target.talk_lng_from_iv = Utils.findRequiredViewAsType(source, R.id.talk_lng_from_iv, "field 'talk_lng_from_iv'", ImageView.class);
    target.talk_lng_to_iv = Utils.findRequiredViewAsType(source, R.id.talk_lng_to_iv, "field 'talk_lng_to_iv'", ImageView.class);
    // Clickable views are found untyped first, then cast, because the plain View is needed both
    // for the typed field and for the stored listener reference.
    view = Utils.findRequiredView(source, R.id.talk_changetyppe_iv, "field 'talk_changetyppe_iv' and method 'onViewClicked'");
    target.talk_changetyppe_iv = Utils.castView(view, R.id.talk_changetyppe_iv, "field 'talk_changetyppe_iv'", ImageView.class);
    talkChangetyppeIvView = view;
    // Every listener forwards to the same handler, which must branch on the clicked view's id; the
    // debouncing base class drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.talk_lng_from_tv = Utils.findRequiredViewAsType(source, R.id.talk_lng_from_tv, "field 'talk_lng_from_tv'", TextView.class);
    target.talk_lng_to_tv = Utils.findRequiredViewAsType(source, R.id.talk_lng_to_tv, "field 'talk_lng_to_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_ttstop_iv, "field 'play_ttstop_iv' and method 'onViewClicked'");
    target.play_ttstop_iv = Utils.castView(view, R.id.play_ttstop_iv, "field 'play_ttstop_iv'", ImageView.class);
    playTtstopIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_ttsbootom_iv, "field 'play_ttsbootom_iv' and method 'onViewClicked'");
    target.play_ttsbootom_iv = Utils.castView(view, R.id.play_ttsbootom_iv, "field 'play_ttsbootom_iv'", ImageView.class);
    playTtsbootomIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_lng_from_linear, "field 'talk_lng_from_linear' and method 'onViewClicked'");
    target.talk_lng_from_linear = Utils.castView(view, R.id.talk_lng_from_linear, "field 'talk_lng_from_linear'", LinearLayout.class);
    talkLngFromLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_lng_to_linear, "field 'talk_lng_to_linear' and method 'onViewClicked'");
    target.talk_lng_to_linear = Utils.castView(view, R.id.talk_lng_to_linear, "field 'talk_lng_to_linear'", LinearLayout.class);
    talkLngToLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bar_back is bound only for its click; the activity gets no field for it, so unbind() clears
    // nothing on the target for this view.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    barBackView = view;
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
    TalkSplitScreenActivity target = this.target;
    // A second unbind() finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds views after teardown.
    target.iv_anim_bootom = null;
    target.iv_anim_top = null;
    target.voice_top_btn = null;
    target.voice_bootom_btn = null;
    target.voice_top_tv = null;
    target.voice_bootom_tv = null;
    target.talk_lng_from_iv = null;
    target.talk_lng_to_iv = null;
    target.talk_changetyppe_iv = null;
    target.talk_lng_from_tv = null;
    target.talk_lng_to_tv = null;
    target.play_ttstop_iv = null;
    target.play_ttsbootom_iv = null;
    target.talk_lng_from_linear = null;
    target.talk_lng_to_linear = null;

    // The listeners capture the activity; detaching them means the views no longer keep it
    // reachable through their click handlers.
    talkChangetyppeIvView.setOnClickListener(null);
    talkChangetyppeIvView = null;
    playTtstopIvView.setOnClickListener(null);
    playTtstopIvView = null;
    playTtsbootomIvView.setOnClickListener(null);
    playTtsbootomIvView = null;
    talkLngFromLinearView.setOnClickListener(null);
    talkLngFromLinearView = null;
    talkLngToLinearView.setOnClickListener(null);
    talkLngToLinearView = null;
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
