/*
 * Inflates tb_activity_choose_text_with_grammar and holds its LinearLayout root plus the enterBtn,
 * grammarVp and pageIndicatorTv views. Both inflate overloads end in bind, which finds each view
 * by id and builds the binding only when all three exist. A layout missing one of them fails at
 * once instead of leaving a null field.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_activity_choose_text_with_grammar. */
public final class TbActivityChooseTextWithGrammarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView enterBtn;

  @NonNull
  public final ViewPager2 grammarVp;

  @NonNull
  public final TextView pageIndicatorTv;

  private TbActivityChooseTextWithGrammarBinding(@NonNull LinearLayout rootView, @NonNull TextView enterBtn, @NonNull ViewPager2 grammarVp, @NonNull TextView pageIndicatorTv) {
    this.rootView = rootView;
    this.enterBtn = enterBtn;
    this.grammarVp = grammarVp;
    this.pageIndicatorTv = pageIndicatorTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbActivityChooseTextWithGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbActivityChooseTextWithGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends LayoutParams and the view is added
    // separately below. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.tb_activity_choose_text_with_grammar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbActivityChooseTextWithGrammarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id that was not found, so the
    // message below can name it. Lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.enterBtn;
      TextView enterBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterBtn == null) {
        break missingId;
      }

      id = R.id.grammarVp;
      ViewPager2 grammarVp = ViewBindings.findChildViewById(rootView, id);
      if (grammarVp == null) {
        break missingId;
      }

      id = R.id.pageIndicatorTv;
      TextView pageIndicatorTv = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TbActivityChooseTextWithGrammarBinding((LinearLayout) rootView, enterBtn, grammarVp, pageIndicatorTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
