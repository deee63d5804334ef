/*
 * Binds ac_prepare_testing, rooted at a ConstraintLayout, to an action text, a content text and
 * the root under the name clRoot. inflate builds the tree detached and attaches it on request.
 * bind then looks up the two text views by id and throws, naming the first one that is absent.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_aicourse.R;

public final class AcPrepareTestingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView contentTv;

  private AcPrepareTestingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBtn, @NonNull ConstraintLayout clRoot, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.clRoot = clRoot;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcPrepareTestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcPrepareTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_prepare_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcPrepareTestingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // action_btn is checked before content_tv, so when both are missing the message names
    // action_btn.
    missingId: {
      id = R.id.action_btn;
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // clRoot needs no lookup, being the root cast again; placing it between the lookups changes
      // nothing, as it cannot trigger the break.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      return new AcPrepareTestingBinding((ConstraintLayout) rootView, actionBtn, clRoot,
          contentTv);
    }
    // For example, if only content_tv is absent, id still holds R.id.content_tv from its lookup,
    // and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
