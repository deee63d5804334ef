/*
 * Gives typed access to the qu_comment layout: a LinearLayout root holding the teacher TextView,
 * the content TextView and the audio ImageView. Either inflate overload builds the tree and passes
 * it to bind, which resolves the three ids in turn and throws on the first one absent, so a
 * returned binding always has all three views.
 */
package com.iflytek.clst.question.databinding;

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
import com.iflytek.clst.question.R;

/** Binding for qu_comment: the views its callers use. */
public final class QuCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView teacherTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView audioIv;

  private QuCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView teacherTv, @NonNull TextView contentTv, @NonNull ImageView audioIv) {
    this.rootView = rootView;
    this.teacherTv = teacherTv;
    this.contentTv = contentTv;
    this.audioIv = audioIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the root is not added twice; the parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.qu_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuCommentBinding bind(@NonNull View rootView) {
    int id;
    // Reached through break, the code after this block reads id to report which view was missing;
    // for example a layout without audio_iv fails with that name after teacher_tv and content_tv
    // were found.
    missingId: {
      id = R.id.teacher_tv;
      TextView teacherTv = ViewBindings.findChildViewById(rootView, id);
      if (teacherTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.audio_iv;
      ImageView audioIv = ViewBindings.findChildViewById(rootView, id);
      if (audioIv == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or the cast throws.
      return new QuCommentBinding((LinearLayout) rootView, teacherTv, contentTv, audioIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
