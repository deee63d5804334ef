/*
 * Gives typed access to a layout whose LinearLayout root holds one required FrameLayout,
 * commentContainer. inflate builds the tree and passes it to bind, which returns the binding or
 * throws naming the missing id.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_layout_comment_container.
 */
public final class BusLayoutCommentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up through ViewBindings.findChildViewById, which searches only below the root, so it
   * must be a descendant of rootView rather than the root itself.
   */
  @NonNull
  public final FrameLayout commentContainer;

  private BusLayoutCommentContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout commentContainer) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusLayoutCommentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is attached with addView after inflation, so parent must
   * be non-null in that case.
   */
  @NonNull
  public static BusLayoutCommentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_layout_comment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusLayoutCommentContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.commentContainer;
      FrameLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      return new BusLayoutCommentContainerBinding((LinearLayout) rootView, commentContainer);
    }
    // Only a missing commentContainer can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
