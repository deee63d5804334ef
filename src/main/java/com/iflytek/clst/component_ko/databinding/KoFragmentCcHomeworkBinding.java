/*
 * Binds the ko_fragment_cc_homework layout, rooted at a NestedScrollView, to typed fields. inflate
 * builds the view tree, and bind looks up each required child by id, wrapping the included
 * empty-state layout in its own KoLayoutHomeworkEmptyBinding. bind either returns a binding with
 * every field set or throws a NullPointerException naming the first id it could not find.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

public final class KoFragmentCcHomeworkBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final KoLayoutHomeworkEmptyBinding homeworkEmptyRoot;

  /**
   * Holds the same NestedScrollView as rootView, because bind passes the cast root for both
   * parameters.
   */
  @NonNull
  public final NestedScrollView homeworkRoot;

  @NonNull
  public final RecyclerView homeworkRv;

  @NonNull
  public final TextView viewAllTv;

  private KoFragmentCcHomeworkBinding(@NonNull NestedScrollView rootView,
      @NonNull KoLayoutHomeworkEmptyBinding homeworkEmptyRoot,
      @NonNull NestedScrollView homeworkRoot, @NonNull RecyclerView homeworkRv,
      @NonNull TextView viewAllTv) {
    this.rootView = rootView;
    this.homeworkEmptyRoot = homeworkEmptyRoot;
    this.homeworkRoot = homeworkRoot;
    this.homeworkRv = homeworkRv;
    this.viewAllTv = viewAllTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentCcHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentCcHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ko_fragment_cc_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentCcHomeworkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this labeled block leaves id on the
    // view that was missing, and the code after the block reports it.
    missingId: {
      View homeworkEmptyRoot;
      NestedScrollView view;
      RecyclerView homeworkRv;
      TextView viewAllTv;
      id = R.id.homeworkEmptyRoot;
      homeworkEmptyRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeworkEmptyRoot == null) {
        break missingId;
      }
      // The include's root view is handed to KoLayoutHomeworkEmptyBinding.bind, and the returned
      // binding object, not the raw view, becomes the homeworkEmptyRoot field.
      KoLayoutHomeworkEmptyBinding binding_homeworkEmptyRoot = KoLayoutHomeworkEmptyBinding.bind(homeworkEmptyRoot);

      view = (NestedScrollView) rootView;
      id = R.id.homeworkRv;
      homeworkRv = ViewBindings.findChildViewById(rootView, id);
      if (homeworkRv == null) {
        break missingId;
      }

      id = R.id.viewAllTv;
      viewAllTv = ViewBindings.findChildViewById(rootView, id);
      if (viewAllTv == null) {
        break missingId;
      }

      return new KoFragmentCcHomeworkBinding(view, binding_homeworkEmptyRoot,
          view, homeworkRv, viewAllTv);
    }
    // Example: if viewAllTv is absent, id still holds R.id.viewAllTv, and getResourceName turns it
    // into a full name of the form package:id/viewAllTv for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
