/*
 * Gives typed access to the start button of su_fragment_literacy_challenge_preview under its
 * ConstraintLayout root. Callers either use inflate, which builds the layout detached unless told
 * to attach and then calls bind, or call bind on a view they already inflated. bind throws if the
 * button is absent.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_fragment_literacy_challenge_preview: a ConstraintLayout root and its 1 views looked up by id. */
public final class SuFragmentLiteracyChallengePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView startBtn;

  private SuFragmentLiteracyChallengePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentLiteracyChallengePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentLiteracyChallengePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. addView below attaches it only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.su_fragment_literacy_challenge_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentLiteracyChallengePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.startBtn;
      // Only views below rootView are searched. If rootView is not a ViewGroup, the result is null
      // and bind throws.
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      return new SuFragmentLiteracyChallengePreviewBinding((ConstraintLayout) rootView, startBtn);
    }
    // This line is reached only through a break, so id is still startBtn's id and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
