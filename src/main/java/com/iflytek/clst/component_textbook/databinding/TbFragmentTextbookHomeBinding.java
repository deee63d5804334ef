/*
 * Inflates tb_fragment_textbook_home and exposes nine of its views as typed fields next to the
 * LinearLayout root. Among them are the bookUnitRv list, the cusToolBar row, the rlNoContent
 * container and several TextViews and ImageViews. Both inflate overloads end in bind, which looks
 * the nine ids up in declaration order and constructs the binding only when every one is found. A
 * layout that drops or renames any of these ids fails at bind time rather than later at use.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_fragment_textbook_home. */
public final class TbFragmentTextbookHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookUnitRv;

  @NonNull
  public final ImageView changeIv;

  @NonNull
  public final TextView changeText;

  @NonNull
  public final TextView continueStudyBtn;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final LinearLayout cusToolBar;

  @NonNull
  public final ImageView myCourseIv;

  @NonNull
  public final RelativeLayout rlNoContent;

  @NonNull
  public final TextView tvDesc;

  /**
   * Only bind calls this, after all nine lookups have succeeded, so each field is non-null for the
   * binding's whole life.
   */
  private TbFragmentTextbookHomeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView bookUnitRv, @NonNull ImageView changeIv, @NonNull TextView changeText, @NonNull TextView continueStudyBtn, @NonNull TextView courseName, @NonNull LinearLayout cusToolBar, @NonNull ImageView myCourseIv, @NonNull RelativeLayout rlNoContent, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.bookUnitRv = bookUnitRv;
    this.changeIv = changeIv;
    this.changeText = changeText;
    this.continueStudyBtn = continueStudyBtn;
    this.courseName = courseName;
    this.cusToolBar = cusToolBar;
    this.myCourseIv = myCourseIv;
    this.rlNoContent = rlNoContent;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbFragmentTextbookHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container at inflation; the caller adds
    // it where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbFragmentTextbookHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root without attaching it. The
    // optional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_fragment_textbook_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbFragmentTextbookHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every break jumps past the return with id naming the view that was not found. If several are
    // missing, only the first in this order, starting at bookUnitRv, is reported.
    missingId: {
      id = R.id.bookUnitRv;
      RecyclerView bookUnitRv = ViewBindings.findChildViewById(rootView, id);
      if (bookUnitRv == null) {
        break missingId;
      }

      id = R.id.changeIv;
      ImageView changeIv = ViewBindings.findChildViewById(rootView, id);
      if (changeIv == null) {
        break missingId;
      }

      id = R.id.changeText;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.continueStudyBtn;
      TextView continueStudyBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueStudyBtn == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      // cusToolBar is typed LinearLayout, and rlNoContent below is typed RelativeLayout. The views
      // with those ids must be of these classes, or the assignment throws ClassCastException.
      id = R.id.cusToolBar;
      LinearLayout cusToolBar = ViewBindings.findChildViewById(rootView, id);
      if (cusToolBar == null) {
        break missingId;
      }

      id = R.id.myCourseIv;
      ImageView myCourseIv = ViewBindings.findChildViewById(rootView, id);
      if (myCourseIv == null) {
        break missingId;
      }

      id = R.id.rlNoContent;
      RelativeLayout rlNoContent = ViewBindings.findChildViewById(rootView, id);
      if (rlNoContent == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new TbFragmentTextbookHomeBinding((LinearLayout) rootView, bookUnitRv, changeIv, changeText, continueStudyBtn, courseName, cusToolBar, myCourseIv, rlNoContent, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
