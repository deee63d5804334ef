/*
 * Wraps a school item layout with contentIv, icon and intro, each resolved by id in bind(). Both
 * inflate overloads end in bind(), so a returned binding always has all three fields set.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_school.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentIv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView intro;

  private UserVipItemSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentIv,
      @NonNull ImageView icon,
      @NonNull TextView intro) {
    this.rootView = rootView;
    this.contentIv = contentIv;
    this.icon = icon;
    this.intro = intro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not applied as layout params; use the
    // three-argument overload when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_vip_item_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemSchoolBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in declaration order; if contentIv is found but icon is not, control
    // leaves the block with id set to icon's id, and intro is never searched.
    missingId: {
      id = R.id.contentIv;
      ImageView contentIv = ViewBindings.findChildViewById(rootView, id);
      if (contentIv == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new UserVipItemSchoolBinding((LinearLayout) rootView, contentIv, icon, intro);
    }
    // Reached only after a break; the resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
