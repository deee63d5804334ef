/*
 * Binds a grammar card layout with a MaterialCardView root holding two TextViews and a
 * RecyclerView. inflate loads the layout and hands the root to bind, which looks up each child by
 * ID and builds the holder only when all three are found.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.iflytek.clst.component_textbook.R;

public final class TbItemChooseTextGrammarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RecyclerView exampleRv;

  @NonNull
  public final TextView translationContentTv;

  private TbItemChooseTextGrammarBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView contentTv, @NonNull RecyclerView exampleRv,
      @NonNull TextView translationContentTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.exampleRv = exampleRv;
    this.translationContentTv = translationContentTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TbItemChooseTextGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbItemChooseTextGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that parent only supplies layout parameters; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_item_choose_text_grammar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbItemChooseTextGrammarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is assigned before its lookup, so when a view is missing the break leaves id naming
    // that view. If contentTv is found but exampleRv is not, the message names exampleRv. Lookups
    // run in order and only the first missing view is reported.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.exampleRv;
      RecyclerView exampleRv = ViewBindings.findChildViewById(rootView, id);
      if (exampleRv == null) {
        break missingId;
      }

      id = R.id.translationContentTv;
      TextView translationContentTv = ViewBindings.findChildViewById(rootView, id);
      if (translationContentTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a MaterialCardView.
      return new TbItemChooseTextGrammarBinding((MaterialCardView) rootView, contentTv, exampleRv,
          translationContentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
