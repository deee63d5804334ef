/*
 * Holds typed references to the twelve views of the ko_activity_wizard layout under a FrameLayout
 * root, so callers can use the views without their own id lookups. The one-argument inflate
 * delegates to the three-argument one. That one inflates the layout, optionally attaches it, and
 * hands the root to bind. bind finds each view by id in a fixed order and either builds the
 * instance through the private constructor or throws. The fields are final and set once, so a
 * binding always refers to the view tree it was bound from.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_ko.R;
import com.iflytek.library_business.widget.singleselect.CommonSingleSelectItemView;

/** Binding for ko_activity_wizard. Every field is required, so bind throws rather than construct with a null. */
public final class KoActivityWizardBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it already typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView skipTv;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView wizardGuid;

  @NonNull
  public final RecyclerView bubbleRv;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final CommonSingleSelectItemView optionSelectView;

  @NonNull
  public final ImageView startRecord;

  @NonNull
  public final ImageView waveView;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final LinearLayout netErrorRoot;

  @NonNull
  public final ImageView netErrorIv;

  @NonNull
  public final TextView netErrorTv;

  /**
   * Private, so bind is the only way to build an instance; bind passes the views in the same order
   * it looks them up.
   */
  private KoActivityWizardBinding(@NonNull FrameLayout rootView, @NonNull TextView skipTv, @NonNull MotionLayout motionLayout, @NonNull TextView wizardGuid, @NonNull RecyclerView bubbleRv, @NonNull LinearLayout optionLayout, @NonNull CommonSingleSelectItemView optionSelectView, @NonNull ImageView startRecord, @NonNull ImageView waveView, @NonNull Button startBtn, @NonNull LinearLayout netErrorRoot, @NonNull ImageView netErrorIv, @NonNull TextView netErrorTv) {
    this.rootView = rootView;
    this.skipTv = skipTv;
    this.motionLayout = motionLayout;
    this.wizardGuid = wizardGuid;
    this.bubbleRv = bubbleRv;
    this.optionLayout = optionLayout;
    this.optionSelectView = optionSelectView;
    this.startRecord = startRecord;
    this.waveView = waveView;
    this.startBtn = startBtn;
    this.netErrorRoot = netErrorRoot;
    this.netErrorIv = netErrorIv;
    this.netErrorTv = netErrorTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and is
   * left detached.
   */
  @NonNull
  public static KoActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivityWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and the view is added by hand afterwards, because inflating with
    // true would return the parent rather than the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.ko_activity_wizard, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivityWizardBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails the error names the
    // first missing view; e.g., if skip_tv is found but motion_layout is not, id ends as
    // R.id.motion_layout.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only reaching the
    // end of the block returns a binding.
    missingId: {
      id = R.id.skip_tv;
      TextView skipTv = ViewBindings.findChildViewById(rootView, id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.wizard_guid;
      TextView wizardGuid = ViewBindings.findChildViewById(rootView, id);
      if (wizardGuid == null) {
        break missingId;
      }

      id = R.id.bubble_rv;
      RecyclerView bubbleRv = ViewBindings.findChildViewById(rootView, id);
      if (bubbleRv == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.option_select_view;
      CommonSingleSelectItemView optionSelectView = ViewBindings.findChildViewById(rootView, id);
      if (optionSelectView == null) {
        break missingId;
      }

      id = R.id.start_record;
      ImageView startRecord = ViewBindings.findChildViewById(rootView, id);
      if (startRecord == null) {
        break missingId;
      }

      id = R.id.wave_view;
      ImageView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.net_error_root;
      LinearLayout netErrorRoot = ViewBindings.findChildViewById(rootView, id);
      if (netErrorRoot == null) {
        break missingId;
      }

      id = R.id.net_error_iv;
      ImageView netErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (netErrorIv == null) {
        break missingId;
      }

      id = R.id.net_error_tv;
      TextView netErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (netErrorTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a FrameLayout.
      return new KoActivityWizardBinding((FrameLayout) rootView, skipTv, motionLayout, wizardGuid, bubbleRv, optionLayout, optionSelectView, startRecord, waveView, startBtn, netErrorRoot, netErrorIv, netErrorTv);
    }
    // getResourceName turns the int id into a readable package:type/entry name, e.g. one ending in
    // id/motion_layout, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
