/*
 * Inflates tb_activity_select_textbook and exposes its selectBookRv list and its selectTbCancel
 * and selectTbOk views beside the LinearLayout root. inflate always delegates to bind, which
 * checks the three ids in order. bind either returns a complete binding or throws, naming the
 * first id that is absent.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_activity_select_textbook. */
public final class TbActivitySelectTextbookBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, so callers reach the root only through that method,
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView selectBookRv;

  @NonNull
  public final TextView selectTbCancel;

  @NonNull
  public final TextView selectTbOk;

  private TbActivitySelectTextbookBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView selectBookRv, @NonNull TextView selectTbCancel, @NonNull TextView selectTbOk) {
    this.rootView = rootView;
    this.selectBookRv = selectBookRv;
    this.selectTbCancel = selectTbCancel;
    this.selectTbOk = selectTbOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbActivitySelectTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbActivitySelectTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root LayoutParams from that
    // parent. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tb_activity_select_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbActivitySelectTextbookBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, every break skips the return and leaves id set to the view that could
    // not be found.
    missingId: {
      id = R.id.selectBookRv;
      RecyclerView selectBookRv = ViewBindings.findChildViewById(rootView, id);
      if (selectBookRv == null) {
        break missingId;
      }

      id = R.id.selectTbCancel;
      TextView selectTbCancel = ViewBindings.findChildViewById(rootView, id);
      if (selectTbCancel == null) {
        break missingId;
      }

      id = R.id.selectTbOk;
      TextView selectTbOk = ViewBindings.findChildViewById(rootView, id);
      if (selectTbOk == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException.
      return new TbActivitySelectTextbookBinding((LinearLayout) rootView, selectBookRv, selectTbCancel, selectTbOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
