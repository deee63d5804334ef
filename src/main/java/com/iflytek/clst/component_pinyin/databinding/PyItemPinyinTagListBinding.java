/*
 * Binds a layout whose root is a single CommonTextView and exposes it both as the root and as
 * pyName. inflate builds the view and bind wraps an existing one.
 */
package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_pinyin.R;
import com.iflytek.library_business.widget.CommonTextView;

import java.util.Objects;

public final class PyItemPinyinTagListBinding implements ViewBinding {
  @NonNull
  private final CommonTextView rootView;

  @NonNull
  public final CommonTextView pyName;

  private PyItemPinyinTagListBinding(@NonNull CommonTextView rootView,
      @NonNull CommonTextView pyName) {
    this.rootView = rootView;
    this.pyName = pyName;
  }

  @Override
  @NonNull
  public CommonTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PyItemPinyinTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyItemPinyinTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the returned root is the new view and not the parent. When
    // attachToParent is true, parent must be non-null or addView dereferences null.
    View root = inflater.inflate(R.layout.py_item_pinyin_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PyItemPinyinTagListBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The root itself is the pinyin text view, so rootView and pyName are the same object. A root
    // of any other type fails this cast.
    CommonTextView pyName = (CommonTextView) rootView;

    return new PyItemPinyinTagListBinding((CommonTextView) rootView, pyName);
  }
}
