/*
 * Wraps a robot item layout whose LinearLayout root holds text, image and container views plus a
 * nested section-title block. bind() walks eleven ids in order. For the nested block it finds the
 * included root, delegates to UserVipItemSectionBinding.bind(), and stores that sub-binding as
 * sectionTitleView. A missing direct child ends in a NullPointerException naming its id, while a
 * missing child inside the nested block is reported by the nested bind() instead.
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
import com.iflytek.clst.user.databinding.UserVipItemSectionBinding;

/**
 * Binds user_vip_item_robot.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemRobotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final LinearLayout bgContainer;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * This is a full binding rather than a view: callers reach its contentTv and title through it,
   * and its getRoot() returns the view found by the sectionTitleView id.
   */
  @NonNull
  public final UserVipItemSectionBinding sectionTitleView;

  @NonNull
  public final TextView summary1Tv;

  @NonNull
  public final TextView summary2Tv;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final TextView title1Tv;

  @NonNull
  public final TextView title2Tv;

  private UserVipItemRobotBinding(@NonNull LinearLayout rootView,
      @NonNull TextView action,
      @NonNull LinearLayout bgContainer,
      @NonNull TextView desc,
      @NonNull ImageView icon,
      @NonNull TextView name,
      @NonNull UserVipItemSectionBinding sectionTitleView,
      @NonNull TextView summary1Tv,
      @NonNull TextView summary2Tv,
      @NonNull ImageView tag,
      @NonNull TextView title1Tv,
      @NonNull TextView title2Tv) {
    this.rootView = rootView;
    this.action = action;
    this.bgContainer = bgContainer;
    this.desc = desc;
    this.icon = icon;
    this.name = name;
    this.sectionTitleView = sectionTitleView;
    this.summary1Tv = summary1Tv;
    this.summary2Tv = summary2Tv;
    this.tag = tag;
    this.title1Tv = title1Tv;
    this.title2Tv = title2Tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemRobotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemRobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so addView below is the
    // only attach, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.user_vip_item_robot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemRobotBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the id of the missing view for the
    // message after the block.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bgContainer;
      LinearLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // This id names the section-title root, which is found as a plain View because its inner
      // children are bound separately.
      id = R.id.sectionTitleView;
      View sectionTitleViewView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleViewView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; if the section lacks contentTv or
      // title, it throws from there naming the inner id, and summary1Tv onward are never searched.
      UserVipItemSectionBinding sectionTitleView = UserVipItemSectionBinding.bind(sectionTitleViewView);

      id = R.id.summary1Tv;
      TextView summary1Tv = ViewBindings.findChildViewById(rootView, id);
      if (summary1Tv == null) {
        break missingId;
      }

      id = R.id.summary2Tv;
      TextView summary2Tv = ViewBindings.findChildViewById(rootView, id);
      if (summary2Tv == null) {
        break missingId;
      }

      id = R.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title1Tv;
      TextView title1Tv = ViewBindings.findChildViewById(rootView, id);
      if (title1Tv == null) {
        break missingId;
      }

      id = R.id.title2Tv;
      TextView title2Tv = ViewBindings.findChildViewById(rootView, id);
      if (title2Tv == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root must be a LinearLayout for the cast.
      return new UserVipItemRobotBinding((LinearLayout) rootView, action, bgContainer, desc, icon, name, sectionTitleView, summary1Tv, summary2Tv, tag, title1Tv, title2Tv);
    }
    // Only failed lookups in this method reach here; getResourceName gives the readable name of
    // the id left by the failing check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
