/*
 * Holds typed references to the ten views of ko_daily_evaluate_fragment, rooted at a LinearLayout.
 * inflate builds the view tree and passes its root to bind. bind looks each view up by id,
 * contentPtv first and progressPb last, and stops at the first missing one by throwing a
 * NullPointerException that names it. Only when all ten are found does bind call the private
 * constructor, so every public field of a returned binding refers to a view of that one tree and
 * needs no further null checks.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_ko.R;
import com.iflytek.ksf.component.phonetic.PhoneticTextView;

/**
 * Binding for ko_daily_evaluate_fragment: one daily sentence to read aloud, its standard audio, the score, and the record controls.
 */
public final class KoDailyEvaluateFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as PhoneticTextView, so the view under content_ptv must be that class; a plain TextView
   * there would fail with ClassCastException during bind.
   */
  @NonNull
  public final PhoneticTextView contentPtv;

  @NonNull
  public final ImageView standardAudioIv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final ImageView userAudioIv;

  @NonNull
  public final LinearLayout controlFlow;

  @NonNull
  public final ImageView micIv;

  @NonNull
  public final ImageView waveGiv;

  @NonNull
  public final TextView counterTv;

  @NonNull
  public final ProgressBar progressPb;

  private KoDailyEvaluateFragmentBinding(@NonNull LinearLayout rootView, @NonNull PhoneticTextView contentPtv, @NonNull ImageView standardAudioIv, @NonNull TextView scoreTv, @NonNull TextView likeTv, @NonNull ImageView userAudioIv, @NonNull LinearLayout controlFlow, @NonNull ImageView micIv, @NonNull ImageView waveGiv, @NonNull TextView counterTv, @NonNull ProgressBar progressPb) {
    this.rootView = rootView;
    this.contentPtv = contentPtv;
    this.standardAudioIv = standardAudioIv;
    this.scoreTv = scoreTv;
    this.likeTv = likeTv;
    this.userAudioIv = userAudioIv;
    this.controlFlow = controlFlow;
    this.micIv = micIv;
    this.waveGiv = waveGiv;
    this.counterTv = counterTv;
    this.progressPb = progressPb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoDailyEvaluateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent leaves the result unattached and without parent-supplied layout
    // params; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoDailyEvaluateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, because with true the inflater returns the parent
    // instead of the inflated root that bind expects.
    View root = inflater.inflate(R.layout.ko_daily_evaluate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoDailyEvaluateFragmentBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so the throw below can report which view was absent.
    int id;
    missingId: {
      id = R.id.content_ptv;
      PhoneticTextView contentPtv = ViewBindings.findChildViewById(rootView, id);
      if (contentPtv == null) {
        break missingId;
      }
      id = R.id.standard_audio_iv;
      ImageView standardAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (standardAudioIv == null) {
        break missingId;
      }
      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }
      id = R.id.like_tv;
      TextView likeTv = ViewBindings.findChildViewById(rootView, id);
      if (likeTv == null) {
        break missingId;
      }
      id = R.id.user_audio_iv;
      ImageView userAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (userAudioIv == null) {
        break missingId;
      }
      id = R.id.control_flow;
      LinearLayout controlFlow = ViewBindings.findChildViewById(rootView, id);
      if (controlFlow == null) {
        break missingId;
      }
      id = R.id.mic_iv;
      ImageView micIv = ViewBindings.findChildViewById(rootView, id);
      if (micIv == null) {
        break missingId;
      }
      id = R.id.wave_giv;
      ImageView waveGiv = ViewBindings.findChildViewById(rootView, id);
      if (waveGiv == null) {
        break missingId;
      }
      id = R.id.counter_tv;
      TextView counterTv = ViewBindings.findChildViewById(rootView, id);
      if (counterTv == null) {
        break missingId;
      }
      id = R.id.progress_pb;
      ProgressBar progressPb = ViewBindings.findChildViewById(rootView, id);
      if (progressPb == null) {
        break missingId;
      }
      // Reached only after all ten lookups succeed; rootView must itself be a LinearLayout or the
      // cast fails.
      return new KoDailyEvaluateFragmentBinding((LinearLayout) rootView, contentPtv, standardAudioIv, scoreTv, likeTv, userAudioIv, controlFlow, micIv, waveGiv, counterTv, progressPb);
    }
    // Example: with content_ptv through like_tv present but user_audio_iv absent, id is
    // R.id.user_audio_iv here and the message ends in id/user_audio_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
