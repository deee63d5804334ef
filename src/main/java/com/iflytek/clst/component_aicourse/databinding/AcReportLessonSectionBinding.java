/*
 * Gives typed access to the ac_report_lesson_section layout: its root LinearLayout and five child
 * views are held in final fields. Both inflate overloads end in bind, and bind is the only caller
 * of the private constructor. bind looks the children up once, in a fixed order. The first child
 * it cannot find stops bind with a NullPointerException that names the missing id. A root that is
 * not a LinearLayout fails the cast with a ClassCastException.
 */
package com.iflytek.clst.component_aicourse.databinding;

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
import com.iflytek.clst.component_aicourse.R;
import com.iflytek.library_business.widget.ratingbar.StarRatingBar;

/** Binding for ac_report_lesson_section. Every field is required, so bind throws rather than construct with a null. */
public final class AcReportLessonSectionBinding implements ViewBinding {
  /**
   * Private, and read through getRoot, which narrows the ViewBinding return type from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final StarRatingBar ratingBar;

  @NonNull
  public final ImageView videoIv;

  @NonNull
  public final ImageView expandIv;

  /**
   * Private: bind calls it only after every lookup has returned a view.
   */
  private AcReportLessonSectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView stateIv, @NonNull TextView titleTv, @NonNull StarRatingBar ratingBar, @NonNull ImageView videoIv, @NonNull ImageView expandIv) {
    this.rootView = rootView;
    this.stateIv = stateIv;
    this.titleTv = titleTv;
    this.ratingBar = ratingBar;
    this.videoIv = videoIv;
    this.expandIv = expandIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcReportLessonSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcReportLessonSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only shapes the layout params. The view
    // is added by hand next, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_report_lesson_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcReportLessonSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. When
    // several views are absent, the lookup order decides which one is reported.
    missingId: {
      id = R.id.stateIv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      StarRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.videoIv;
      ImageView videoIv = ViewBindings.findChildViewById(rootView, id);
      if (videoIv == null) {
        break missingId;
      }

      id = R.id.expandIv;
      ImageView expandIv = ViewBindings.findChildViewById(rootView, id);
      if (expandIv == null) {
        break missingId;
      }

      // This line is reached only when all five views were found below the root.
      return new AcReportLessonSectionBinding((LinearLayout) rootView, stateIv, titleTv, ratingBar, videoIv, expandIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
