/*
 * Binds the ko_fragment_textbook layout, rooted at a ConstraintLayout, to typed fields for the
 * book header, section list, scroll area and top bar. inflate builds the tree and passes it to
 * bind. bind looks up thirteen children by id in alphabetical order and either returns a binding
 * with all of them set or throws a NullPointerException naming the first id it could not find.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

public final class KoFragmentTextbookBinding implements ViewBinding {
  /**
   * Unlike KoFragmentMineBinding, the root here is a ConstraintLayout, and the NestedScrollView is
   * a child, scrollView, found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCoverIv;

  @NonNull
  public final TextView bookDescTv;

  @NonNull
  public final TextView bookNameTv;

  @NonNull
  public final RecyclerView bookSectionRv;

  @NonNull
  public final TextView changeBookTv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView lessonTitleTv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView startLearnTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout topBarRoot;

  /**
   * Private, so only bind creates instances, after all thirteen children are found; rootView
   * arrives already cast to ConstraintLayout.
   */
  private KoFragmentTextbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCoverIv, @NonNull TextView bookDescTv, @NonNull TextView bookNameTv,
      @NonNull RecyclerView bookSectionRv, @NonNull TextView changeBookTv,
      @NonNull FrameLayout container, @NonNull ConstraintLayout contentRoot,
      @NonNull View dividerLine, @NonNull TextView lessonTitleTv,
      @NonNull NestedScrollView scrollView, @NonNull TextView startLearnTv,
      @NonNull TextView titleTv, @NonNull ConstraintLayout topBarRoot) {
    this.rootView = rootView;
    this.bookCoverIv = bookCoverIv;
    this.bookDescTv = bookDescTv;
    this.bookNameTv = bookNameTv;
    this.bookSectionRv = bookSectionRv;
    this.changeBookTv = changeBookTv;
    this.container = container;
    this.contentRoot = contentRoot;
    this.dividerLine = dividerLine;
    this.lessonTitleTv = lessonTitleTv;
    this.scrollView = scrollView;
    this.startLearnTv = startLearnTv;
    this.titleTv = titleTv;
    this.topBarRoot = topBarRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only supplies layout params; when
    // attachToParent is true, the root is added by addView and then bound.
    View root = inflater.inflate(R.layout.ko_fragment_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentTextbookBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so a break on a null lookup skips the return and lands on the
    // throw below, with id naming the missing view.
    missingId: {
      ImageView bookCoverIv;
      TextView bookDescTv;
      TextView bookNameTv;
      RecyclerView bookSectionRv;
      TextView changeBookTv;
      FrameLayout container;
      ConstraintLayout contentRoot;
      View dividerLine;
      TextView lessonTitleTv;
      NestedScrollView scrollView;
      TextView startLearnTv;
      TextView titleTv;
      ConstraintLayout topBarRoot;
      // findChildViewById is generic, so each result is cast to its field's type on assignment; a
      // view of another type under the id throws ClassCastException rather than being reported as
      // missing.
      id = R.id.bookCoverIv;
      bookCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverIv == null) {
        break missingId;
      }

      id = R.id.bookDescTv;
      bookDescTv = ViewBindings.findChildViewById(rootView, id);
      if (bookDescTv == null) {
        break missingId;
      }

      id = R.id.bookNameTv;
      bookNameTv = ViewBindings.findChildViewById(rootView, id);
      if (bookNameTv == null) {
        break missingId;
      }

      id = R.id.bookSectionRv;
      bookSectionRv = ViewBindings.findChildViewById(rootView, id);
      if (bookSectionRv == null) {
        break missingId;
      }

      id = R.id.changeBookTv;
      changeBookTv = ViewBindings.findChildViewById(rootView, id);
      if (changeBookTv == null) {
        break missingId;
      }

      // Despite its generic name, container is still a required id, and a layout without it fails
      // here even if the later views exist.
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.lessonTitleTv;
      lessonTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitleTv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startLearnTv;
      startLearnTv = ViewBindings.findChildViewById(rootView, id);
      if (startLearnTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topBarRoot;
      topBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (topBarRoot == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup; a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new KoFragmentTextbookBinding((ConstraintLayout) rootView, bookCoverIv, bookDescTv,
          bookNameTv, bookSectionRv, changeBookTv, container, contentRoot, dividerLine,
          lessonTitleTv, scrollView, startLearnTv, titleTv, topBarRoot);
    }
    // Example: if startLearnTv is missing, the ten lookups before it succeed and id stays
    // R.id.startLearnTv, so the message ends with its resource name, such as
    // package:id/startLearnTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
