/*
 * Wraps a comment item whose FrameLayout root holds one image view, contentIv. bind() resolves
 * that view and constructs the binding, and both inflate overloads end there.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_comment.xml: a FrameLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView contentIv;

  private UserVipItemCommentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView contentIv) {
    this.rootView = rootView;
    this.contentIv = contentIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below, after inflation; the
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.user_vip_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold contentIv's id when the block is left, so the error
    // always names contentIv.
    missingId: {
      id = R.id.contentIv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      // The root must be a FrameLayout here, unlike the LinearLayout roots of most other bindings
      // in this package.
      return new UserVipItemCommentBinding((FrameLayout) rootView, contentIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
