/*
 * Binds the ko_dialog_textbook_select layout, a LinearLayout root holding four views. bind looks
 * them up by id in the order returnIv, dividerLine, stateView, selectTextbookRv. inflate creates
 * the tree and forwards its root to bind. A missing view stops bind at that point with a
 * NullPointerException that names it.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.library_business.view.BaseMultipleStatusContainer;
import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_dialog_textbook_select. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoDialogTextbookSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView returnIv;

  /**
   * Held as a plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View dividerLine;

  /**
   * Typed as BaseMultipleStatusContainer, so the view under stateView must be that class or a
   * subclass, else bind throws ClassCastException.
   */
  @NonNull
  public final BaseMultipleStatusContainer stateView;

  @NonNull
  public final RecyclerView selectTextbookRv;

  private KoDialogTextbookSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView returnIv, @NonNull View dividerLine, @NonNull BaseMultipleStatusContainer stateView, @NonNull RecyclerView selectTextbookRv) {
    this.rootView = rootView;
    this.returnIv = returnIv;
    this.dividerLine = dividerLine;
    this.stateView = stateView;
    this.selectTextbookRv = selectTextbookRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoDialogTextbookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoDialogTextbookSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ko_dialog_textbook_select, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating keeps root pointing at the layout's own root; parent
      // must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoDialogTextbookSelectBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check skips the constructor and falls through to the throw.
    missingId: {
      id = R.id.returnIv;
      ImageView returnIv = ViewBindings.findChildViewById(rootView, id);
      if (returnIv == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.stateView;
      BaseMultipleStatusContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.selectTextbookRv;
      RecyclerView selectTextbookRv = ViewBindings.findChildViewById(rootView, id);
      if (selectTextbookRv == null) {
        break missingId;
      }

      return new KoDialogTextbookSelectBinding((LinearLayout) rootView, returnIv, dividerLine, stateView, selectTextbookRv);
    }
    // The value left in id is that of the first lookup that failed, turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
