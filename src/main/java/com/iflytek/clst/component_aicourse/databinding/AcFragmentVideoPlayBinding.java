/*
 * Wraps the ac_fragment_video_play layout: an included dialog layout plus a next-question TextView
 * under a root LinearLayout. bind resolves the include first and binds it with
 * AcDialogVideoPlayBinding. It then finds the TextView, and the result nests the inner binding as
 * llContain.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;

/** Binding for ac_fragment_video_play. Every field is required, so bind throws rather than construct with a null. */
public final class AcFragmentVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AcDialogVideoPlayBinding llContain;

  @NonNull
  public final TextView nextQuestionTv;

  private AcFragmentVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull AcDialogVideoPlayBinding llContain, @NonNull TextView nextQuestionTv) {
    this.rootView = rootView;
    this.llContain = llContain;
    this.nextQuestionTv = nextQuestionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only shapes layout params; attachToParent true adds the root
    // to parent afterwards and so needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_fragment_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llContain;
      // The include is fetched as a plain View, since its own binding class, not a cast, gives
      // access to its children.
      View llContain = ViewBindings.findChildViewById(rootView, id);
      if (llContain == null) {
        break missingId;
      }
      // The nested bind runs before nextQuestionTv is looked up, so a view missing inside the
      // include fails there, with that binding's own error.
      AcDialogVideoPlayBinding binding_llContain = AcDialogVideoPlayBinding.bind(llContain);

      id = R.id.nextQuestionTv;
      TextView nextQuestionTv = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionTv == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; a root that is not a LinearLayout fails this cast.
      return new AcFragmentVideoPlayBinding((LinearLayout) rootView, binding_llContain, nextQuestionTv);
    }
    // id is whichever lookup failed last, so the message names llContain or nextQuestionTv
    // accordingly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
