/*
 * Wraps the su_fragment_collecting_word view tree: two TextViews, a RecyclerView and a
 * SideIndexBar under a ConstraintLayout root. inflate returns bind's result. bind looks up the
 * four ids in order and throws for the first one absent, so every field of a returned binding is
 * set.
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
import com.iflytek.clst.component_skillup.widget.SideIndexBar;

/** Binds su_fragment_collecting_word: a ConstraintLayout root and its 4 views looked up by id. */
public final class SuFragmentCollectingWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView myWordTotalTv;

  @NonNull
  public final RecyclerView myWordRv;

  /**
   * Typed as the module's SideIndexBar. The lookup's generic result is cast to it, so a view with
   * this id of another class throws ClassCastException in bind.
   */
  @NonNull
  public final SideIndexBar indexBarSiv;

  @NonNull
  public final TextView myWordSideBarHint;

  /**
   * Private, so only bind constructs this, after all four lookups succeed.
   */
  private SuFragmentCollectingWordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView myWordTotalTv, @NonNull RecyclerView myWordRv, @NonNull SideIndexBar indexBarSiv, @NonNull TextView myWordSideBarHint) {
    this.rootView = rootView;
    this.myWordTotalTv = myWordTotalTv;
    this.myWordRv = myWordRv;
    this.indexBarSiv = indexBarSiv;
    this.myWordSideBarHint = myWordSideBarHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentCollectingWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentCollectingWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root, which bind casts to ConstraintLayout.
    // Attaching follows by hand.
    View root = inflater.inflate(R.layout.su_fragment_collecting_word, parent, false);
    // A null parent with this flag true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentCollectingWordBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if indexBarSiv is missing, the break leaves
    // id at R.id.indexBarSiv and myWordSideBarHint is never searched.
    missingId: {
      id = R.id.myWordTotalTv;
      TextView myWordTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (myWordTotalTv == null) {
        break missingId;
      }

      id = R.id.myWordRv;
      RecyclerView myWordRv = ViewBindings.findChildViewById(rootView, id);
      if (myWordRv == null) {
        break missingId;
      }

      id = R.id.indexBarSiv;
      SideIndexBar indexBarSiv = ViewBindings.findChildViewById(rootView, id);
      if (indexBarSiv == null) {
        break missingId;
      }

      id = R.id.myWordSideBarHint;
      TextView myWordSideBarHint = ViewBindings.findChildViewById(rootView, id);
      if (myWordSideBarHint == null) {
        break missingId;
      }

      return new SuFragmentCollectingWordBinding((ConstraintLayout) rootView, myWordTotalTv, myWordRv, indexBarSiv, myWordSideBarHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind abnormally with the missing view's resource name, so no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
