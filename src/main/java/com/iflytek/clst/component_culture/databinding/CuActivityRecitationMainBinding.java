/*
 * Holds the views of the recitation screen's layout: a FrameLayout root and the RecyclerView
 * contentRv under it. Both inflate overloads end in bind(), which looks contentRv up under the
 * root and either returns a binding or throws, so any binding in hand has every field set.
 * getRoot() gives the view to set as the screen's content.
 */
package com.iflytek.clst.component_culture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_culture.R;

/** Binds cu_activity_recitation_main.xml: its root FrameLayout and the views the code looks up by id. */
public final class CuActivityRecitationMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contentRv;

  /**
   * Private, so bind() is the only way to get an instance, and only after its lookup succeeds.
   */
  private CuActivityRecitationMainBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView contentRv) {
    this.rootView = rootView;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CuActivityRecitationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CuActivityRecitationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lets the inflater build the root's layout params; the root is attached below
    // instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cu_activity_recitation_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static CuActivityRecitationMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }
      return new CuActivityRecitationMainBinding((FrameLayout) rootView, contentRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
