/*
 * Wraps the su_activity_wordstudy_words_list view tree, exposing one TextView and one
 * RecyclerView. inflate produces the root and passes it to bind. bind finds both ids and either
 * constructs the binding or throws, naming the absent view.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_wordstudy_words_list: a ConstraintLayout root and its 2 views looked up by id. */
public final class SuActivityWordstudyWordsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView totalWordsCount;

  @NonNull
  public final RecyclerView wordsListRv;

  /**
   * Only bind calls this, so both views are known to be present.
   */
  private SuActivityWordstudyWordsListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView totalWordsCount, @NonNull RecyclerView wordsListRv) {
    this.rootView = rootView;
    this.totalWordsCount = totalWordsCount;
    this.wordsListRv = wordsListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityWordstudyWordsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityWordstudyWordsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.su_activity_wordstudy_words_list, parent, false);
    // A true attachToParent needs a non-null parent; a null one makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityWordstudyWordsListBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message. If both views are missing, totalWordsCount is reported,
    // because the break happens before wordsListRv is searched.
    missingId: {
      id = R.id.totalWordsCount;
      TextView totalWordsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalWordsCount == null) {
        break missingId;
      }

      id = R.id.wordsListRv;
      RecyclerView wordsListRv = ViewBindings.findChildViewById(rootView, id);
      if (wordsListRv == null) {
        break missingId;
      }

      // The cast means a root that is not a ConstraintLayout throws ClassCastException.
      return new SuActivityWordstudyWordsListBinding((ConstraintLayout) rootView, totalWordsCount, wordsListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the id's resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
