package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pinyin.R;

/** Binds py_activity_pinyin_practice.xml: its own header (return, title) over the card container. */
public final class PyActivityPinyinPracticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout phPracticeHeader;

  @NonNull
  public final FrameLayout phPracticeReturnRoot;

  @NonNull
  public final TextView phPracticeTitle;

  @NonNull
  public final FrameLayout phPracticeContainer;

  private PyActivityPinyinPracticeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout phPracticeHeader, @NonNull FrameLayout phPracticeReturnRoot, @NonNull TextView phPracticeTitle, @NonNull FrameLayout phPracticeContainer) {
    this.rootView = rootView;
    this.phPracticeHeader = phPracticeHeader;
    this.phPracticeReturnRoot = phPracticeReturnRoot;
    this.phPracticeTitle = phPracticeTitle;
    this.phPracticeContainer = phPracticeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PyActivityPinyinPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyActivityPinyinPracticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.py_activity_pinyin_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyActivityPinyinPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phPracticeHeader;
      RelativeLayout phPracticeHeader = ViewBindings.findChildViewById(rootView, id);
      if (phPracticeHeader == null) {
        break missingId;
      }
      id = R.id.phPracticeReturnRoot;
      FrameLayout phPracticeReturnRoot = ViewBindings.findChildViewById(rootView, id);
      if (phPracticeReturnRoot == null) {
        break missingId;
      }
      id = R.id.phPracticeTitle;
      TextView phPracticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (phPracticeTitle == null) {
        break missingId;
      }
      id = R.id.phPracticeContainer;
      FrameLayout phPracticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (phPracticeContainer == null) {
        break missingId;
      }
      return new PyActivityPinyinPracticeBinding((LinearLayout) rootView, phPracticeHeader, phPracticeReturnRoot, phPracticeTitle, phPracticeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
