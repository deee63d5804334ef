/*
 * Binds ac_item_grammar_text, a layout made of one TextView, so rootView and grammarTextTv are the
 * same view and bind needs no id lookups.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_aicourse.R;

public final class AcItemGrammarTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView grammarTextTv;

  private AcItemGrammarTextBinding(@NonNull TextView rootView, @NonNull TextView grammarTextTv) {
    this.rootView = rootView;
    this.grammarTextTv = grammarTextTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcItemGrammarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcItemGrammarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while the returned
    // view stays the TextView that bind casts.
    View root = inflater.inflate(R.layout.ac_item_grammar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcItemGrammarTextBinding bind(@NonNull View rootView) {
    // The cast below would let null through, since casting null never fails, so this check keeps
    // the @NonNull fields from holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the inflated root is not a TextView, this cast throws ClassCastException.
    TextView grammarTextTv = (TextView) rootView;

    return new AcItemGrammarTextBinding((TextView) rootView, grammarTextTv);
  }
}
