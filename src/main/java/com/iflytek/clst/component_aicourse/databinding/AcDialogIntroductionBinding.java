/*
 * Binds the ac_dialog_introduction layout, rooted at a MaterialCardView, to typed references for a
 * close image, two frame containers and the root. inflate builds the tree detached, adds it to the
 * parent only on request, then calls bind. bind finds each child by id and throws if any is
 * absent, so a returned binding has every field set.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.iflytek.clst.component_aicourse.R;

public final class AcDialogIntroductionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout dialogCloseRoot;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MaterialCardView rootLayout;

  private AcDialogIntroductionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView closeIv, @NonNull FrameLayout dialogCloseRoot,
      @NonNull FrameLayout fragmentContainer, @NonNull MaterialCardView rootLayout) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dialogCloseRoot = dialogCloseRoot;
    this.fragmentContainer = fragmentContainer;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_dialog_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogIntroductionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out of this block leaves it naming the first view
    // not found; closeIv is checked first, then dialogCloseRoot, then fragment_container.
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.dialogCloseRoot;
      FrameLayout dialogCloseRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseRoot == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // rootLayout is not a child lookup but the root cast again, so rootLayout and rootView are
      // the same object.
      MaterialCardView rootLayout = (MaterialCardView) rootView;

      return new AcDialogIntroductionBinding((MaterialCardView) rootView, closeIv, dialogCloseRoot,
          fragmentContainer, rootLayout);
    }
    // Reached only by a break; for example, if dialogCloseRoot is missing, id still holds
    // R.id.dialogCloseRoot and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
