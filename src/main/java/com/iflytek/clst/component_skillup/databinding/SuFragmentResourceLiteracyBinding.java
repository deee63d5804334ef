/*
 * Exposes the literacy RecyclerView of su_fragment_resource_literacy along with its FrameLayout
 * root. inflate creates the tree and calls bind. bind either finds the child and returns the
 * wrapper or throws NullPointerException with the missing id's resource name.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_fragment_resource_literacy: a FrameLayout root and its 1 views looked up by id. */
public final class SuFragmentResourceLiteracyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView literacyRv;

  private SuFragmentResourceLiteracyBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView literacyRv) {
    this.rootView = rootView;
    this.literacyRv = literacyRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentResourceLiteracyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentResourceLiteracyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent only supplying layout params. It is added to
    // the parent below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.su_fragment_resource_literacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentResourceLiteracyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.literacyRv;
      // The lookup covers only rootView's descendants, so passing some other view to bind leads to
      // the missing-id error.
      RecyclerView literacyRv = ViewBindings.findChildViewById(rootView, id);
      if (literacyRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SuFragmentResourceLiteracyBinding((FrameLayout) rootView, literacyRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
