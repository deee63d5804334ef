/*
 * Holds typed references to the views of the pinyin challenge layout so callers need no
 * findViewById calls. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or hand a root that is already inflated to bind directly. bind looks up
 * each required child by ID in a fixed order. If one is absent it throws a NullPointerException
 * naming that ID; otherwise it returns an instance whose fields never change.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.CommonSingleStateButton;

/**
 * Binding for bus_common_fragment_pinyin_challenge.
 */
public final class BusCommonFragmentPinyinChallengeBinding implements ViewBinding {
  /**
   * The layout's top-level view; the cast in bind fixes its type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cpcHintTv;

  @NonNull
  public final LinearLayout cpcProgressRoot;

  @NonNull
  public final ProgressBar cpcProgressBar;

  @NonNull
  public final RecyclerView cpcRv;

  @NonNull
  public final CommonSingleStateButton singleStateBtn;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * is present.
   */
  private BusCommonFragmentPinyinChallengeBinding(@NonNull LinearLayout rootView, @NonNull TextView cpcHintTv, @NonNull LinearLayout cpcProgressRoot, @NonNull ProgressBar cpcProgressBar, @NonNull RecyclerView cpcRv, @NonNull CommonSingleStateButton singleStateBtn) {
    this.rootView = rootView;
    this.cpcHintTv = cpcHintTv;
    this.cpcProgressRoot = cpcProgressRoot;
    this.cpcProgressBar = cpcProgressBar;
    this.cpcRv = cpcRv;
    this.singleStateBtn = singleStateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusCommonFragmentPinyinChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusCommonFragmentPinyinChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the layout parameters come from parent while adding stays under the
    // caller's control; when attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.bus_common_fragment_pinyin_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusCommonFragmentPinyinChallengeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the ID that failed. For
    // example, if cpcHintTv is found but cpcProgressRoot is not, the message names cpcProgressRoot
    // and the later three lookups are skipped.
    missingId: {
      id = R.id.cpcHintTv;
      TextView cpcHintTv = ViewBindings.findChildViewById(rootView, id);
      if (cpcHintTv == null) {
        break missingId;
      }

      id = R.id.cpcProgressRoot;
      LinearLayout cpcProgressRoot = ViewBindings.findChildViewById(rootView, id);
      if (cpcProgressRoot == null) {
        break missingId;
      }

      id = R.id.cpcProgressBar;
      ProgressBar cpcProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cpcProgressBar == null) {
        break missingId;
      }

      id = R.id.cpcRv;
      RecyclerView cpcRv = ViewBindings.findChildViewById(rootView, id);
      if (cpcRv == null) {
        break missingId;
      }

      id = R.id.singleStateBtn;
      CommonSingleStateButton singleStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (singleStateBtn == null) {
        break missingId;
      }

      return new BusCommonFragmentPinyinChallengeBinding((LinearLayout) rootView, cpcHintTv, cpcProgressRoot, cpcProgressBar, cpcRv, singleStateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
