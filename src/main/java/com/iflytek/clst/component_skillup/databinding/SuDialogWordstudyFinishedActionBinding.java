/*
 * Wraps the su_dialog_wordstudy_finished_action view tree, whose LinearLayout root holds three
 * TextViews exposed as fields. inflate feeds bind, which checks each id in order and builds the
 * binding only when all three are found.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_dialog_wordstudy_finished_action: a LinearLayout root and its 3 views looked up by id. */
public final class SuDialogWordstudyFinishedActionBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, and bind casts to that type, so a root of any other class
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView btnExam;

  @NonNull
  public final TextView onceAgain;

  private SuDialogWordstudyFinishedActionBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView btnExam, @NonNull TextView onceAgain) {
    this.rootView = rootView;
    this.title = title;
    this.btnExam = btnExam;
    this.onceAgain = onceAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuDialogWordstudyFinishedActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuDialogWordstudyFinishedActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the returned view the LinearLayout root rather than
    // parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.su_dialog_wordstudy_finished_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuDialogWordstudyFinishedActionBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, break skips to the throw with id still naming that view. For
    // example, a missing btnExam is reported as btnExam, and onceAgain is not searched.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.btnExam;
      TextView btnExam = ViewBindings.findChildViewById(rootView, id);
      if (btnExam == null) {
        break missingId;
      }

      id = R.id.onceAgain;
      TextView onceAgain = ViewBindings.findChildViewById(rootView, id);
      if (onceAgain == null) {
        break missingId;
      }

      return new SuDialogWordstudyFinishedActionBinding((LinearLayout) rootView, title, btnExam, onceAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
