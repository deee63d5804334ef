/*
 * Binds the teacher-message detail layout, five text views and a RecyclerView inside a
 * NestedScrollView root. Either inflate method turns the layout into a root view and hands it to
 * bind. bind looks up the six children by id and builds the binding only when all are present.
 * Adapters, text and other state are not set here; the owning screen fills the bound views after
 * bind returns.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainActivityTeacherMsgDetailBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot() can return that type, narrowing the View that
   * ViewBinding declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView closeTimeTv;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView publishTimeTv;

  /**
   * No adapter or layout manager is set on this list here; the owner must set both before it shows
   * items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sendSourceTv;

  @NonNull
  public final TextView title;

  private MainActivityTeacherMsgDetailBinding(@NonNull NestedScrollView rootView, @NonNull TextView closeTimeTv, @NonNull TextView content, @NonNull TextView publishTimeTv, @NonNull RecyclerView recyclerView, @NonNull TextView sendSourceTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeTimeTv = closeTimeTv;
    this.content = content;
    this.publishTimeTv = publishTimeTv;
    this.recyclerView = recyclerView;
    this.sendSourceTv = sendSourceTv;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityTeacherMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent: the root is detached and has default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityTeacherMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the scroll view root itself. Attaching is done
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity_teacher_msg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityTeacherMsgDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break names the first absent child. Example:
    // with only recycler_view missing, the three earlier text lookups succeed and the exception
    // names R.id.recycler_view.
    missingId: {
      id = R.id.close_time_tv;
      TextView closeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeTv == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.publish_time_tv;
      TextView publishTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (publishTimeTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_source_tv;
      TextView sendSourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sendSourceTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException.
      return new MainActivityTeacherMsgDetailBinding((NestedScrollView) rootView, closeTimeTv, content, publishTimeTv, recyclerView, sendSourceTv, title);
    }
    // Reached only from a break, with id still holding the id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
