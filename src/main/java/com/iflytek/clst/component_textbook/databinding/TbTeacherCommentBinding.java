/*
 * Binds the teacher comment layout, exposing only its LinearLayout root; inflate loads the layout
 * and passes the root to bind.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_textbook.R;

public final class TbTeacherCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TbTeacherCommentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbTeacherCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbTeacherCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the parent only shapes layout parameters.
    // attachToParent true adds the root explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_teacher_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbTeacherCommentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout; a null root is
    // rejected just above.
    return new TbTeacherCommentBinding((LinearLayout) rootView);
  }
}
