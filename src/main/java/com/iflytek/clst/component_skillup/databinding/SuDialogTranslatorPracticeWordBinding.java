/*
 * Wraps the su_dialog_translator_practice_word layout, whose binding holds only its FrameLayout
 * root. inflate passes the root to bind, which does no id lookups and so cannot fail for a missing
 * view. Its only check is the FrameLayout cast.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_skillup.R;

/** Binds su_dialog_translator_practice_word: a FrameLayout root and its 0 views looked up by id. */
public final class SuDialogTranslatorPracticeWordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SuDialogTranslatorPracticeWordBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuDialogTranslatorPracticeWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuDialogTranslatorPracticeWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the FrameLayout root is returned. The flag is honoured by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.su_dialog_translator_practice_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuDialogTranslatorPracticeWordBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException.
    return new SuDialogTranslatorPracticeWordBinding((FrameLayout) rootView);
  }
}
