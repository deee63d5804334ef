/*
 * Wraps the first result header layout, a LinearLayout holding a score text and a hint text, in a
 * typed holder. Both inflate overloads inflate that layout and pass its root to bind. bind finds
 * the two text views, checking the score one first, and either constructs the binding or throws
 * naming the first ID it could not find.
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
import com.iflytek.library_business.R;

/**
 * Binding for bus_common_result_header1.
 */
public final class BusCommonResultHeader1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView busResultScoreTv;

  @NonNull
  public final TextView busResultHintTv;

  private BusCommonResultHeader1Binding(@NonNull LinearLayout rootView, @NonNull TextView busResultScoreTv, @NonNull TextView busResultHintTv) {
    this.rootView = rootView;
    this.busResultScoreTv = busResultScoreTv;
    this.busResultHintTv = busResultHintTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusCommonResultHeader1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusCommonResultHeader1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload reaches here with a null parent and false, so the root comes
    // back detached.
    View root = inflater.inflate(R.layout.bus_common_result_header1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusCommonResultHeader1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.busResultScoreTv;
      TextView busResultScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (busResultScoreTv == null) {
        break missingId;
      }

      id = R.id.busResultHintTv;
      TextView busResultHintTv = ViewBindings.findChildViewById(rootView, id);
      if (busResultHintTv == null) {
        break missingId;
      }

      return new BusCommonResultHeader1Binding((LinearLayout) rootView, busResultScoreTv, busResultHintTv);
    }
    // Reached only through a break, so id names the missing view; getResourceName turns it into
    // the package:type/entry form, as in the message for an absent busResultHintTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
