/*
 * Wraps the pinyin display layout as a ScrollView root holding two nested card bindings,
 * originCard and compareCard, both of the same card type. Inflation follows the same path as the
 * other bindings: inflate without attaching, optionally add to the parent, then bind.
 */
package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pinyin.R;

/** Binds py_fragment_pinyin_display.xml: its root ScrollView and the views the code looks up by id. */
public final class PyFragmentPinyinDisplayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PyLayoutDisplayCardBinding originCard;

  @NonNull
  public final PyLayoutDisplayCardBinding compareCard;

  private PyFragmentPinyinDisplayBinding(@NonNull ScrollView rootView, @NonNull PyLayoutDisplayCardBinding originCard, @NonNull PyLayoutDisplayCardBinding compareCard) {
    this.rootView = rootView;
    this.originCard = originCard;
    this.compareCard = compareCard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PyFragmentPinyinDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyFragmentPinyinDisplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here for the same reason: the returned view must stay the layout root that
    // bind reads.
    View root = inflater.inflate(R.layout.py_fragment_pinyin_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyFragmentPinyinDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The origin card's nested binding is made as soon as its view is found. Whatever that
      // nested bind requires is therefore checked before compareCard is looked up.
      id = R.id.originCard;
      View originCardView = ViewBindings.findChildViewById(rootView, id);
      if (originCardView == null) {
        break missingId;
      }
      PyLayoutDisplayCardBinding originCard = PyLayoutDisplayCardBinding.bind(originCardView);
      id = R.id.compareCard;
      View compareCardView = ViewBindings.findChildViewById(rootView, id);
      if (compareCardView == null) {
        break missingId;
      }
      PyLayoutDisplayCardBinding compareCard = PyLayoutDisplayCardBinding.bind(compareCardView);
      // The root must be a ScrollView for this cast to succeed.
      return new PyFragmentPinyinDisplayBinding((ScrollView) rootView, originCard, compareCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
