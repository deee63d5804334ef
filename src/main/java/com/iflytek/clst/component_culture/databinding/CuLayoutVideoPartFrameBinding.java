/*
 * Holds the views of a video part frame: a LinearLayout root with a play icon and a text view.
 * bind() looks up the icon and then the text under the root, and builds the binding only when both
 * exist. The root itself is used twice, as rootView and as the public baseRoot. The inflate
 * overloads only inflate the layout and delegate to bind().
 */
package com.iflytek.clst.component_culture.databinding;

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
import com.iflytek.clst.component_culture.R;

/** Binds cu_layout_video_part_frame.xml: its root LinearLayout and the views the code looks up by id. */
public final class CuLayoutVideoPartFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as getRoot(): bind() passes the cast root for both, with no lookup of
   * its own.
   */
  @NonNull
  public final LinearLayout baseRoot;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView content;

  private CuLayoutVideoPartFrameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseRoot, @NonNull ImageView playIcon, @NonNull TextView content) {
    this.rootView = rootView;
    this.baseRoot = baseRoot;
    this.playIcon = playIcon;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CuLayoutVideoPartFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CuLayoutVideoPartFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; attachToParent true adds the root to parent
    // itself.
    View root = inflater.inflate(R.layout.cu_layout_video_part_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static CuLayoutVideoPartFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both views are missing the exception names playIcon.
      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      return new CuLayoutVideoPartFrameBinding((LinearLayout) rootView, (LinearLayout) rootView, playIcon, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
