/*
 * Binds user_set_adult_activity: three text views and two image views under a LinearLayout root,
 * reachable as final fields. inflate and bind share one path. bind verifies each id before
 * construction and throws with the resource name of the first absent view.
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

/**
 * Binds user_set_adult_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserSetAdultActivityBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adultTv;

  @NonNull
  public final ImageView noAdultIv;

  @NonNull
  public final TextView notAdultTv;

  @NonNull
  public final TextView skipTv;

  @NonNull
  public final ImageView yesAdultIv;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is ever null.
   */
  private UserSetAdultActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView adultTv,
      @NonNull ImageView noAdultIv,
      @NonNull TextView notAdultTv,
      @NonNull TextView skipTv,
      @NonNull ImageView yesAdultIv) {
    this.rootView = rootView;
    this.adultTv = adultTv;
    this.noAdultIv = noAdultIv;
    this.notAdultTv = notAdultTv;
    this.skipTv = skipTv;
    this.yesAdultIv = yesAdultIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSetAdultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSetAdultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the inflater returns the layout root. The manual addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.user_set_adult_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSetAdultActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still set
    // to the view that was not found.
    missingId: {
      id = R.id.adultTv;
      // The unchecked cast at this assignment means a view with this id but another class throws
      // ClassCastException, not the missing-id exception.
      TextView adultTv = ViewBindings.findChildViewById(rootView, id);
      if (adultTv == null) {
        break missingId;
      }

      id = R.id.noAdultIv;
      ImageView noAdultIv = ViewBindings.findChildViewById(rootView, id);
      if (noAdultIv == null) {
        break missingId;
      }

      id = R.id.notAdultTv;
      TextView notAdultTv = ViewBindings.findChildViewById(rootView, id);
      if (notAdultTv == null) {
        break missingId;
      }

      id = R.id.skipTv;
      TextView skipTv = ViewBindings.findChildViewById(rootView, id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.yesAdultIv;
      ImageView yesAdultIv = ViewBindings.findChildViewById(rootView, id);
      if (yesAdultIv == null) {
        break missingId;
      }

      // Five non-null children reach the constructor. The root cast throws if the root is not a
      // LinearLayout.
      return new UserSetAdultActivityBinding((LinearLayout) rootView, adultTv, noAdultIv, notAdultTv, skipTv, yesAdultIv);
    }
    // getResourceName throws Resources.NotFoundException for an id these resources do not know, so
    // the message is built only for real ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
