/*
 * Binds the user card-info layout: two text views and a LinearLayout container under a
 * LinearLayout root. inflate creates the layout and calls bind. bind finds the three children and
 * throws a NullPointerException naming the first missing one. The binding holds final references
 * and does no further lookups after construction.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainActivityUserCardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardIdTv;

  /**
   * Only the container is bound; any views inside it must be reached through this reference or
   * added by the owner.
   */
  @NonNull
  public final LinearLayout classRootLl;

  @NonNull
  public final TextView expireTimeTv;

  private MainActivityUserCardInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView cardIdTv, @NonNull LinearLayout classRootLl, @NonNull TextView expireTimeTv) {
    this.rootView = rootView;
    this.cardIdTv = cardIdTv;
    this.classRootLl = classRootLl;
    this.expireTimeTv = expireTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityUserCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityUserCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only shapes the layout params. With
    // attachToParent true the root is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.main_activity_user_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityUserCardInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is card id, container, expire time. Example: if class_root_ll is missing,
    // card_id_tv is found, id becomes R.id.class_root_ll, and expire_time_tv is never searched.
    missingId: {
      id = R.id.card_id_tv;
      TextView cardIdTv = ViewBindings.findChildViewById(rootView, id);
      if (cardIdTv == null) {
        break missingId;
      }

      id = R.id.class_root_ll;
      LinearLayout classRootLl = ViewBindings.findChildViewById(rootView, id);
      if (classRootLl == null) {
        break missingId;
      }

      id = R.id.expire_time_tv;
      TextView expireTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (expireTimeTv == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new MainActivityUserCardInfoBinding((LinearLayout) rootView, cardIdTv, classRootLl, expireTimeTv);
    }
    // getResourceName turns the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
