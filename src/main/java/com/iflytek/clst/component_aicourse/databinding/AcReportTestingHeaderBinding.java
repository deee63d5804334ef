/*
 * Gives typed access to the ac_report_testing_header layout: a root LinearLayout with two count
 * TextViews, a StarRatingBar and a TextView named recommendBtn. Either inflate overload inflates
 * the layout and passes it to bind. bind searches below the root for the four ids in order and
 * builds the binding only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;
import com.iflytek.library_business.widget.ratingbar.StarRatingBar;

/** Binding for ac_report_testing_header. Every field is required, so bind throws rather than construct with a null. */
public final class AcReportTestingHeaderBinding implements ViewBinding {
  /**
   * Read through getRoot, which returns it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learnedCountTv;

  @NonNull
  public final TextView notControlCountTv;

  @NonNull
  public final StarRatingBar ratingBar;

  @NonNull
  public final TextView recommendBtn;

  /**
   * Private: the only caller is bind, after each of the four lookups has succeeded.
   */
  private AcReportTestingHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView learnedCountTv, @NonNull TextView notControlCountTv, @NonNull StarRatingBar ratingBar, @NonNull TextView recommendBtn) {
    this.rootView = rootView;
    this.learnedCountTv = learnedCountTv;
    this.notControlCountTv = notControlCountTv;
    this.ratingBar = ratingBar;
    this.recommendBtn = recommendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcReportTestingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcReportTestingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets LayoutInflater build the root's layout
    // params. Attaching happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_report_testing_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcReportTestingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.learnedCountTv;
      TextView learnedCountTv = ViewBindings.findChildViewById(rootView, id);
      if (learnedCountTv == null) {
        break missingId;
      }

      id = R.id.notControlCountTv;
      TextView notControlCountTv = ViewBindings.findChildViewById(rootView, id);
      if (notControlCountTv == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      StarRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recommendBtn;
      TextView recommendBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendBtn == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type.
      return new AcReportTestingHeaderBinding((LinearLayout) rootView, learnedCountTv, notControlCountTv, ratingBar, recommendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
