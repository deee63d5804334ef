/*
 * Inflates tb_fragment_textbook_content_list, whose root is itself the RecyclerView, so getRoot
 * and contentRv return the same object. bind does no id lookup; it only checks that the view is
 * non-null and casts it.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_fragment_textbook_content_list. */
public final class TbFragmentTextbookContentListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView contentRv;

  private TbFragmentTextbookContentListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView contentRv) {
    this.rootView = rootView;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TbFragmentTextbookContentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbFragmentTextbookContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching happens below.
    View root = inflater.inflate(R.layout.tb_fragment_textbook_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbFragmentTextbookContentListBinding bind(@NonNull View rootView) {
    // Reached only if a caller passes null, which @NonNull does not prevent at run time. The
    // exception message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root other than a RecyclerView makes the cast throw ClassCastException.
    return new TbFragmentTextbookContentListBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
