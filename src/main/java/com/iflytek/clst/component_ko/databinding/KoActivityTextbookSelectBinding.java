/*
 * Holds typed references to the textbook-selection screen's views: a top bar, a return image, a
 * divider and a `RecyclerView`. `inflate` inflates the layout detached, optionally attaches it and
 * calls `bind`. `bind` finds the four required children by ID and builds the object only when
 * every lookup succeeds.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_activity_textbook_select. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoActivityTextbookSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout topBarRoot;

  @NonNull
  public final ImageView returnIv;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final RecyclerView selectTextbookRv;

  /**
   * Private, so every instance comes from `bind` with non-null views.
   */
  private KoActivityTextbookSelectBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topBarRoot, @NonNull ImageView returnIv, @NonNull View dividerLine, @NonNull RecyclerView selectTextbookRv) {
    this.rootView = rootView;
    this.topBarRoot = topBarRoot;
    this.returnIv = returnIv;
    this.dividerLine = dividerLine;
    this.selectTextbookRv = selectTextbookRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoActivityTextbookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivityTextbookSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; attaching is done by `addView` below, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ko_activity_textbook_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivityTextbookSelectBinding bind(@NonNull View rootView) {
    // Remembers the ID being searched so the exception can name it.
    int id;
    // Each failed lookup breaks out of this block to the throw; the block itself ends in a return,
    // so control cannot fall off its end.
    missingId: {
      id = R.id.topBarRoot;
      ConstraintLayout topBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (topBarRoot == null) {
        break missingId;
      }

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

      id = R.id.selectTextbookRv;
      RecyclerView selectTextbookRv = ViewBindings.findChildViewById(rootView, id);
      if (selectTextbookRv == null) {
        break missingId;
      }

      // The cast fails with `ClassCastException` if the layout root is not a `LinearLayout`.
      return new KoActivityTextbookSelectBinding((LinearLayout) rootView, topBarRoot, returnIv, dividerLine, selectTextbookRv);
    }
    // `getResourceName` renders the ID as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
