/*
 * Wraps the su_fragment_collecting_sentence view tree: a FrameLayout root with one RecyclerView.
 * inflate hands the new root to bind, which looks up the single id and either builds the binding
 * or throws, naming that id.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_fragment_collecting_sentence: a FrameLayout root and its 1 views looked up by id. */
public final class SuFragmentCollectingSentenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always non-null after construction, because bind throws before constructing if the id is
   * absent.
   */
  @NonNull
  public final RecyclerView pbsRv;

  private SuFragmentCollectingSentenceBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView pbsRv) {
    this.rootView = rootView;
    this.pbsRv = pbsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentCollectingSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentCollectingSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the FrameLayout itself is returned for bind. A given parent
    // only informs layout params until the addView below.
    View root = inflater.inflate(R.layout.su_fragment_collecting_sentence, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentCollectingSentenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbsRv;
      RecyclerView pbsRv = ViewBindings.findChildViewById(rootView, id);
      if (pbsRv == null) {
        break missingId;
      }

      return new SuFragmentCollectingSentenceBinding((FrameLayout) rootView, pbsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, raised at bind time rather than on first
    // use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
