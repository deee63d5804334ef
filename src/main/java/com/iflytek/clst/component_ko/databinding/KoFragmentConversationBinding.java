/*
 * Binds ko_fragment_conversation, rooted at a NestedScrollView, to six views; one of them is an
 * included layout wrapped in its own KoLayoutHomeAiCourseBinding. bind looks up dailyCl, contentVp
 * and pointLl, then finds the include's root and binds it at once, then looks up exerciseItemRv
 * and pkMatchUpRoot. A missing view at this level throws a NullPointerException naming it. A
 * missing view inside the include throws from the nested bind instead, naming the inner id.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_fragment_conversation. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoFragmentConversationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout dailyCl;

  @NonNull
  public final ViewPager2 contentVp;

  @NonNull
  public final LinearLayout pointLl;

  /**
   * A nested binding rather than a view; the include's root and seven child views are reached
   * through it, for example aiCourseRoot.getRoot().
   */
  @NonNull
  public final KoLayoutHomeAiCourseBinding aiCourseRoot;

  @NonNull
  public final RecyclerView exerciseItemRv;

  @NonNull
  public final TextView pkMatchUpRoot;

  private KoFragmentConversationBinding(@NonNull NestedScrollView rootView, @NonNull ConstraintLayout dailyCl, @NonNull ViewPager2 contentVp, @NonNull LinearLayout pointLl, @NonNull KoLayoutHomeAiCourseBinding aiCourseRoot, @NonNull RecyclerView exerciseItemRv, @NonNull TextView pkMatchUpRoot) {
    this.rootView = rootView;
    this.dailyCl = dailyCl;
    this.contentVp = contentVp;
    this.pointLl = pointLl;
    this.aiCourseRoot = aiCourseRoot;
    this.exerciseItemRv = exerciseItemRv;
    this.pkMatchUpRoot = pkMatchUpRoot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ko_fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dailyCl;
      ConstraintLayout dailyCl = ViewBindings.findChildViewById(rootView, id);
      if (dailyCl == null) {
        break missingId;
      }

      id = R.id.contentVp;
      ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }

      id = R.id.pointLl;
      LinearLayout pointLl = ViewBindings.findChildViewById(rootView, id);
      if (pointLl == null) {
        break missingId;
      }

      id = R.id.aiCourseRoot;
      // Found as a plain View because this lookup does not check its type; the nested bind casts
      // it to LinearLayout.
      View aiCourseRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiCourseRoot == null) {
        break missingId;
      }
      // Binding the include here, before exerciseItemRv is looked up, means a missing view inside
      // the include is reported first; e.g., a missing studyReportRoot throws from the nested bind
      // with that id even if later views here are also missing.
      KoLayoutHomeAiCourseBinding binding_aiCourseRoot = KoLayoutHomeAiCourseBinding.bind(aiCourseRoot);

      id = R.id.exerciseItemRv;
      RecyclerView exerciseItemRv = ViewBindings.findChildViewById(rootView, id);
      if (exerciseItemRv == null) {
        break missingId;
      }

      id = R.id.pkMatchUpRoot;
      TextView pkMatchUpRoot = ViewBindings.findChildViewById(rootView, id);
      if (pkMatchUpRoot == null) {
        break missingId;
      }

      // The nested binding, not the raw view, goes into the aiCourseRoot field.
      return new KoFragmentConversationBinding((NestedScrollView) rootView, dailyCl, contentVp, pointLl, binding_aiCourseRoot, exerciseItemRv, pkMatchUpRoot);
    }
    // id here can only hold one of this layout's six ids, because failures inside the include
    // throw from the nested bind and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
