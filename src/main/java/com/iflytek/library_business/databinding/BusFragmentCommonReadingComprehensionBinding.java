/*
 * Gives typed access to the three required children of the reading comprehension layout. The
 * inflate overloads build the tree and hand its root to bind. bind finds tvIndex, contentRv and
 * tvMoveNext in that order and throws with the name of the first one that is missing.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;

/**
 * Binding for bus_fragment_common_reading_comprehension.
 */
public final class BusFragmentCommonReadingComprehensionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final ViewPager2 contentRv;

  @NonNull
  public final TextView tvMoveNext;

  private BusFragmentCommonReadingComprehensionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIndex, @NonNull ViewPager2 contentRv, @NonNull TextView tvMoveNext) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
    this.contentRv = contentRv;
    this.tvMoveNext = tvMoveNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonReadingComprehensionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent to inflate with attach false lets the parent supply layout params.
   * Attaching then happens through addView, which needs a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static BusFragmentCommonReadingComprehensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_reading_comprehension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonReadingComprehensionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id. The code after the block
    // turns that id into a resource name for the exception message.
    missingId: {
      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.contentRv;
      ViewPager2 contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.tvMoveNext;
      TextView tvMoveNext = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveNext == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast needs the layout root to
      // be a LinearLayout.
      return new BusFragmentCommonReadingComprehensionBinding((LinearLayout) rootView, tvIndex, contentRv, tvMoveNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
