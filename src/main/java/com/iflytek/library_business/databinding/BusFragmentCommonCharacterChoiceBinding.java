/*
 * Binds the character choice layout: a ProgressBar, a TextView and a ViewPager2 for the content
 * pages. inflate creates the views and passes the root to bind, which verifies each required child
 * before constructing the holder. A failed lookup yields a NullPointerException whose message
 * carries the resource name of the view that was not found.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;

/**
 * Binding for bus_fragment_common_character_choice.
 */
public final class BusFragmentCommonCharacterChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar cccProgressBar;

  @NonNull
  public final TextView remainTips;

  @NonNull
  public final ViewPager2 contentVp;

  /**
   * Arguments arrive in the order bind finds them and are stored unchanged; the fields are final,
   * so a binding cannot be pointed at other views later.
   */
  private BusFragmentCommonCharacterChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar cccProgressBar, @NonNull TextView remainTips,
      @NonNull ViewPager2 contentVp) {
    this.rootView = rootView;
    this.cccProgressBar = cccProgressBar;
    this.remainTips = remainTips;
    this.contentVp = contentVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonCharacterChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonCharacterChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource fixes which layout this binding reads; bind itself works on any LinearLayout
    // root that contains the three IDs.
    View root = inflater.inflate(R.layout.bus_fragment_common_character_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonCharacterChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cccProgressBar;
      ProgressBar cccProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cccProgressBar == null) {
        break missingId;
      }
      id = R.id.remainTips;
      TextView remainTips = ViewBindings.findChildViewById(rootView, id);
      if (remainTips == null) {
        break missingId;
      }
      // contentVp is looked up last, so a layout lacking both remainTips and contentVp reports
      // only remainTips.
      id = R.id.contentVp;
      ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }
      return new BusFragmentCommonCharacterChoiceBinding((LinearLayout) rootView, cccProgressBar,
          remainTips, contentVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
