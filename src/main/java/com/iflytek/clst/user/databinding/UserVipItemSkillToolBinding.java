/*
 * Wraps the skill-tool item layout, a FrameLayout root holding bgIv, skillIcon and four text
 * views. It uses the same child ids and field set as the skill-tool2 binding but inflates its own
 * layout resource. bind() is the single construction path and rejects a root that is missing any
 * of the six children.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_skill_tool.xml: a FrameLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemSkillToolBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView skillIcon;

  @NonNull
  public final TextView skillName;

  @NonNull
  public final TextView skillType;

  @NonNull
  public final TextView summaryTv;

  @NonNull
  public final TextView titleTv;

  private UserVipItemSkillToolBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bgIv,
      @NonNull ImageView skillIcon,
      @NonNull TextView skillName,
      @NonNull TextView skillType,
      @NonNull TextView summaryTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.skillIcon = skillIcon;
    this.skillName = skillName;
    this.skillType = skillType;
    this.summaryTv = summaryTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemSkillToolBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemSkillToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says; that flag is honoured by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_vip_item_skill_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemSkillToolBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed check jump straight to the shared error path, with id
    // already set to the view being sought.
    missingId: {
      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.skillIcon;
      ImageView skillIcon = ViewBindings.findChildViewById(rootView, id);
      if (skillIcon == null) {
        break missingId;
      }

      id = R.id.skillName;
      TextView skillName = ViewBindings.findChildViewById(rootView, id);
      if (skillName == null) {
        break missingId;
      }

      id = R.id.skillType;
      TextView skillType = ViewBindings.findChildViewById(rootView, id);
      if (skillType == null) {
        break missingId;
      }

      id = R.id.summaryTv;
      TextView summaryTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; a root that is not a FrameLayout throws
      // ClassCastException at the cast.
      return new UserVipItemSkillToolBinding((FrameLayout) rootView, bgIv, skillIcon, skillName, skillType, summaryTv, titleTv);
    }
    // Builds the message from the resource name of the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
