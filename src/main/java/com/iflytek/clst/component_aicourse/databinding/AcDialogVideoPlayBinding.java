/*
 * Binds the ac_dialog_video_play layout, rooted at a LinearLayout, to a title text, a player
 * control, a player container, a grammar RecyclerView and the root. inflate creates the tree
 * unattached, adds it to the parent only on request, and hands it to bind. bind resolves the four
 * children by id in a fixed order and throws on the first one that is absent.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_aicourse.R;
import com.iflytek.library_business.widget.exoplayer.ExtensionPlayerControl;

public final class AcDialogVideoPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acPartTitle;

  @NonNull
  public final ExtensionPlayerControl acPlayControl;

  @NonNull
  public final FrameLayout acPlayerContainer;

  @NonNull
  public final RecyclerView grammarRv;

  @NonNull
  public final LinearLayout llContain;

  private AcDialogVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull TextView acPartTitle,
      @NonNull ExtensionPlayerControl acPlayControl, @NonNull FrameLayout acPlayerContainer,
      @NonNull RecyclerView grammarRv, @NonNull LinearLayout llContain) {
    this.rootView = rootView;
    this.acPartTitle = acPartTitle;
    this.acPlayControl = acPlayControl;
    this.acPlayerContainer = acPlayerContainer;
    this.grammarRv = grammarRv;
    this.llContain = llContain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialogVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialogVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root so bind can cast it;
    // parent.addView below does the attaching.
    View root = inflater.inflate(R.layout.ac_dialog_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialogVideoPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run acPartTitle, acPlayControl, acPlayerContainer, grammarRv in that order; if
    // acPlayControl is missing, id holds R.id.acPlayControl at the break and grammarRv is never
    // searched.
    missingId: {
      id = R.id.acPartTitle;
      TextView acPartTitle = ViewBindings.findChildViewById(rootView, id);
      if (acPartTitle == null) {
        break missingId;
      }

      id = R.id.acPlayControl;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment, not with the missing-view error.
      ExtensionPlayerControl acPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (acPlayControl == null) {
        break missingId;
      }

      id = R.id.acPlayerContainer;
      FrameLayout acPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (acPlayerContainer == null) {
        break missingId;
      }

      id = R.id.grammarRv;
      RecyclerView grammarRv = ViewBindings.findChildViewById(rootView, id);
      if (grammarRv == null) {
        break missingId;
      }

      // llContain is the root cast once more rather than a child, so it and rootView are the same
      // LinearLayout.
      LinearLayout llContain = (LinearLayout) rootView;

      return new AcDialogVideoPlayBinding((LinearLayout) rootView, acPartTitle, acPlayControl,
          acPlayerContainer, grammarRv, llContain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
