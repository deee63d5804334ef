/*
 * Binds ko_fragment_cc_live, whose ConstraintLayout root holds a single required RecyclerView,
 * liveClassRv. inflate produces the tree and bind looks up that one id. bind either returns the
 * binding or throws a NullPointerException naming liveClassRv.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_fragment_cc_live. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoFragmentCcLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView liveClassRv;

  private KoFragmentCcLiveBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView liveClassRv) {
    this.rootView = rootView;
    this.liveClassRv = liveClassRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentCcLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root is detached and takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentCcLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ko_fragment_cc_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentCcLiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the failure path can only ever report liveClassRv.
      id = R.id.liveClassRv;
      RecyclerView liveClassRv = ViewBindings.findChildViewById(rootView, id);
      if (liveClassRv == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout root of this layout; another view class fails the
      // cast.
      return new KoFragmentCcLiveBinding((ConstraintLayout) rootView, liveClassRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
