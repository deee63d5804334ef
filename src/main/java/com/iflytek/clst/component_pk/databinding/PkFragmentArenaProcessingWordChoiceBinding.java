/*
 * Binding for the word-choice layout: a CommonPinyinTextView from the business library and a
 * RecyclerView under a LinearLayout root. bind checks contentTv and then selectItemRv, and builds
 * the holder only if both are found. The inflate overloads inflate the layout and defer to bind.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;
import com.iflytek.library_business.widget.CommonPinyinTextView;

/** Binds pk_fragment_arena_processing_word_choice.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkFragmentArenaProcessingWordChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CommonPinyinTextView, so the layout must use that class or a subclass under
   * contentTv, or bind throws ClassCastException.
   */
  @NonNull
  public final CommonPinyinTextView contentTv;

  @NonNull
  public final RecyclerView selectItemRv;

  private PkFragmentArenaProcessingWordChoiceBinding(@NonNull LinearLayout rootView, @NonNull CommonPinyinTextView contentTv, @NonNull RecyclerView selectItemRv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.selectItemRv = selectItemRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkFragmentArenaProcessingWordChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkFragmentArenaProcessingWordChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the layout root itself. The manual
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pk_fragment_arena_processing_word_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkFragmentArenaProcessingWordChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentTv;
      CommonPinyinTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }
      id = R.id.selectItemRv;
      RecyclerView selectItemRv = ViewBindings.findChildViewById(rootView, id);
      if (selectItemRv == null) {
        break missingId;
      }
      // The root view must be a LinearLayout for this cast.
      return new PkFragmentArenaProcessingWordChoiceBinding((LinearLayout) rootView, contentTv, selectItemRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
