/*
 * Binds su_layout_center_card, whose root is a RecyclerView also exposed as cardRv, so rootView
 * and cardRv always refer to the same object. inflate creates the view detached, optionally adds
 * it to a parent, and passes it to bind, which checks for null and casts.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_skillup.R;

public final class SuLayoutCenterCardBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView cardRv;

  private SuLayoutCenterCardBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView cardRv) {
    this.rootView = rootView;
    this.cardRv = cardRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuLayoutCenterCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuLayoutCenterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.su_layout_center_card, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuLayoutCenterCardBinding bind(@NonNull View rootView) {
    // Runtime guard, since @NonNull is not enforced; null fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView cardRv = (RecyclerView) rootView;

    return new SuLayoutCenterCardBinding((RecyclerView) rootView, cardRv);
  }
}
