/*
 * Binds ko_fragment_hsk_contetnt, rooted at a NestedScrollView, to an included layout and six
 * views. bind first finds the include's root and binds it through KoLayoutHomeAiCourseBinding. It
 * then looks up exerciseItemRv and the mockTest views, ending with viewAllTv. A missing view at
 * this level throws a NullPointerException named after its id. A missing view inside the include
 * throws from the nested bind before any of the other lookups here run.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_fragment_hsk_contetnt. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoFragmentHskContetntBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the include as its own binding, so its views are reached as fields of this object and
   * its root through getRoot.
   */
  @NonNull
  public final KoLayoutHomeAiCourseBinding aiCourseRoot;

  @NonNull
  public final RecyclerView exerciseItemRv;

  /**
   * mockTestRoot and the three views after it are each looked up from this layout's root, not from
   * mockTestRoot, so bind checks only that each exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout mockTestRoot;

  @NonNull
  public final ImageView mockTestCoverIv;

  @NonNull
  public final TextView mockTestNameTv;

  @NonNull
  public final TextView mockTestScoreTv;

  @NonNull
  public final TextView viewAllTv;

  private KoFragmentHskContetntBinding(@NonNull NestedScrollView rootView, @NonNull KoLayoutHomeAiCourseBinding aiCourseRoot, @NonNull RecyclerView exerciseItemRv, @NonNull LinearLayout mockTestRoot, @NonNull ImageView mockTestCoverIv, @NonNull TextView mockTestNameTv, @NonNull TextView mockTestScoreTv, @NonNull TextView viewAllTv) {
    this.rootView = rootView;
    this.aiCourseRoot = aiCourseRoot;
    this.exerciseItemRv = exerciseItemRv;
    this.mockTestRoot = mockTestRoot;
    this.mockTestCoverIv = mockTestCoverIv;
    this.mockTestNameTv = mockTestNameTv;
    this.mockTestScoreTv = mockTestScoreTv;
    this.viewAllTv = viewAllTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentHskContetntBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentHskContetntBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still not attaching lets the inflater use it for the root's layout
    // params; attachment, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.ko_fragment_hsk_contetnt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentHskContetntBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is checked first, so its contents are validated before any other view here.
      id = R.id.aiCourseRoot;
      View aiCourseRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiCourseRoot == null) {
        break missingId;
      }
      // If this throws, its message names the inner missing id, such as studyProgressTv, not
      // aiCourseRoot.
      KoLayoutHomeAiCourseBinding binding_aiCourseRoot = KoLayoutHomeAiCourseBinding.bind(aiCourseRoot);

      id = R.id.exerciseItemRv;
      RecyclerView exerciseItemRv = ViewBindings.findChildViewById(rootView, id);
      if (exerciseItemRv == null) {
        break missingId;
      }

      id = R.id.mockTestRoot;
      LinearLayout mockTestRoot = ViewBindings.findChildViewById(rootView, id);
      if (mockTestRoot == null) {
        break missingId;
      }

      id = R.id.mockTestCoverIv;
      ImageView mockTestCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (mockTestCoverIv == null) {
        break missingId;
      }

      id = R.id.mockTestNameTv;
      TextView mockTestNameTv = ViewBindings.findChildViewById(rootView, id);
      if (mockTestNameTv == null) {
        break missingId;
      }

      id = R.id.mockTestScoreTv;
      TextView mockTestScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (mockTestScoreTv == null) {
        break missingId;
      }

      id = R.id.viewAllTv;
      TextView viewAllTv = ViewBindings.findChildViewById(rootView, id);
      if (viewAllTv == null) {
        break missingId;
      }

      // Every argument is non-null at this point, since each null check above would have left the
      // block.
      return new KoFragmentHskContetntBinding((NestedScrollView) rootView, binding_aiCourseRoot, exerciseItemRv, mockTestRoot, mockTestCoverIv, mockTestNameTv, mockTestScoreTv, viewAllTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
