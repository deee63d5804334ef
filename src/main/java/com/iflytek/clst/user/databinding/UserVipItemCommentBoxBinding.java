/*
 * Wraps a comment box holding commentIcon and a RecyclerView, contentRv. Construction goes through
 * bind(), which resolves both children or throws, so callers can use contentRv, for example to set
 * an adapter, right after inflating.
 */
package com.iflytek.clst.user.databinding;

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

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_comment_box.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemCommentBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final RecyclerView contentRv;

  private UserVipItemCommentBoxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView commentIcon,
      @NonNull RecyclerView contentRv) {
    this.rootView = rootView;
    this.commentIcon = commentIcon;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemCommentBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller is responsible for adding it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemCommentBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_vip_item_comment_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemCommentBoxBinding bind(@NonNull View rootView) {
    int id;
    // commentIcon is resolved before contentRv, so if both are absent the exception names
    // commentIcon.
    missingId: {
      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.contentRv;
      // findChildViewById is generic, so the RecyclerView type here is inferred from the
      // assignment; a view with this id of another type would throw ClassCastException.
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      return new UserVipItemCommentBoxBinding((LinearLayout) rootView, commentIcon, contentRv);
    }
    // This line is reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
