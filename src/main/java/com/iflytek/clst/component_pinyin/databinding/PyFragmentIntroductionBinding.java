/*
 * Wraps the inflated introduction layout so callers get its ScrollView root and four TextViews as
 * fields instead of looking each one up. Both inflate overloads inflate the layout, optionally add
 * it to a parent, and hand the root to bind. bind resolves the four ids in order and builds the
 * instance only when every one is found.
 */
package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pinyin.R;

/** Binds py_fragment_introduction.xml: its root ScrollView and the views the code looks up by id. */
public final class PyFragmentIntroductionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView introTextTv1;

  @NonNull
  public final TextView introTextTv2;

  @NonNull
  public final TextView introTextTv3;

  @NonNull
  public final TextView introTextTv4;

  private PyFragmentIntroductionBinding(@NonNull ScrollView rootView, @NonNull TextView introTextTv1, @NonNull TextView introTextTv2, @NonNull TextView introTextTv3, @NonNull TextView introTextTv4) {
    this.rootView = rootView;
    this.introTextTv1 = introTextTv1;
    this.introTextTv2 = introTextTv2;
    this.introTextTv3 = introTextTv3;
    this.introTextTv4 = introTextTv4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PyFragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyFragmentIntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned view the layout's
    // own root rather than the parent, which bind needs. The parent is still passed so the root's
    // layout params are built for it.
    View root = inflater.inflate(R.layout.py_fragment_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyFragmentIntroductionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves the first missing id in id. For
    // example, if introTextTv3 is absent, id holds R.id.introTextTv3 and introTextTv4 is never
    // looked up.
    missingId: {
      id = R.id.introTextTv1;
      TextView introTextTv1 = ViewBindings.findChildViewById(rootView, id);
      if (introTextTv1 == null) {
        break missingId;
      }
      id = R.id.introTextTv2;
      TextView introTextTv2 = ViewBindings.findChildViewById(rootView, id);
      if (introTextTv2 == null) {
        break missingId;
      }
      id = R.id.introTextTv3;
      TextView introTextTv3 = ViewBindings.findChildViewById(rootView, id);
      if (introTextTv3 == null) {
        break missingId;
      }
      id = R.id.introTextTv4;
      TextView introTextTv4 = ViewBindings.findChildViewById(rootView, id);
      if (introTextTv4 == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new PyFragmentIntroductionBinding((ScrollView) rootView, introTextTv1, introTextTv2, introTextTv3, introTextTv4);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
