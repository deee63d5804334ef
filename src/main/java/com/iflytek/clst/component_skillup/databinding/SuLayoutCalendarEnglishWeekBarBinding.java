/*
 * Binds su_layout_calendar_english_week_bar, which exposes no child views, so the binding only
 * records a root. Unlike the other bindings, inflate puts the layout's content directly into the
 * given parent and returns a binding whose root is that parent, not a new view.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_skillup.R;

public final class SuLayoutCalendarEnglishWeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SuLayoutCalendarEnglishWeekBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SuLayoutCalendarEnglishWeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the content has nowhere else to go; null fails with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the content to parent.
    inflater.inflate(R.layout.su_layout_calendar_english_week_bar, parent);
    // bind receives the parent, so getRoot returns the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static SuLayoutCalendarEnglishWeekBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SuLayoutCalendarEnglishWeekBarBinding(rootView);
  }
}
