/*
 * Wraps an inflated py_fragment_pinyin_example layout so callers reach its title TextView and
 * RecyclerView through fields instead of repeated lookups. Both inflate overloads inflate the
 * layout, attach it to a parent only on request, and pass the root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent. The private
 * constructor runs only after every lookup succeeds, so an instance never holds a null view.
 */
package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pinyin.R;

/** Binds py_fragment_pinyin_example.xml: its root LinearLayout and the views the code looks up by id. */
public final class PyFragmentPinyinExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvExample;

  /**
   * Private, so instances come only from bind, after tvTitle and rvExample have both been found.
   */
  private PyFragmentPinyinExampleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView rvExample) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.rvExample = rvExample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PyFragmentPinyinExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no LayoutParams until some container
    // adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyFragmentPinyinExampleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type, while
    // attachment is left to the step below.
    View root = inflater.inflate(R.layout.py_fragment_pinyin_example, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyFragmentPinyinExampleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block straight to the throw, with id still
    // holding the id that failed. For example, if tvTitle is found but rvExample is not, the
    // message names rvExample.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.rvExample;
      RecyclerView rvExample = ViewBindings.findChildViewById(rootView, id);
      if (rvExample == null) {
        break missingId;
      }
      // The cast throws ClassCastException when the view passed in is not a LinearLayout.
      return new PyFragmentPinyinExampleBinding((LinearLayout) rootView, tvTitle, rvExample);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message shows which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
