/*
 * Binds the textbook secondary catalog layout, whose root view is itself a RecyclerView, so the
 * root and secondaryRv fields hold the same object.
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

public final class TbActivityTextbookSecondaryCatalogBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView secondaryRv;

  private TbActivityTextbookSecondaryCatalogBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView secondaryRv) {
    this.rootView = rootView;
    this.secondaryRv = secondaryRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TbActivityTextbookSecondaryCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbActivityTextbookSecondaryCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. With
    // attachToParent true the view is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_activity_textbook_secondary_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbActivityTextbookSecondaryCatalogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made here. The cast fails with ClassCastException if the root is not a
    // RecyclerView.
    RecyclerView secondaryRv = (RecyclerView) rootView;

    return new TbActivityTextbookSecondaryCatalogBinding((RecyclerView) rootView, secondaryRv);
  }
}
