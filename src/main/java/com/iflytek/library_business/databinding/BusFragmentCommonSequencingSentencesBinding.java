/*
 * Gives typed access to the sequencing sentences layout. Its LinearLayout root holds nine required
 * children: the page index, a ViewPager2, a right-answer banner, a result image frame with an
 * answer status image, and four text buttons. Both inflate overloads funnel into bind, which
 * resolves each child by id in a fixed order and binds the banner subtree through
 * BusLayoutRightAnswerBannerBinding. The constructor is private, so bind is the only way to obtain
 * an instance, and it either returns one with every field set or throws.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;

/**
 * Binding for bus_fragment_common_sequencing_sentences.
 */
public final class BusFragmentCommonSequencingSentencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final ViewPager2 contentRv;

  /**
   * Holds the banner's own binding rather than its root view. Callers reach the banner's text
   * views through it, and its root through getRoot.
   */
  @NonNull
  public final BusLayoutRightAnswerBannerBinding rightAnswerBanner;

  @NonNull
  public final FrameLayout resultImgFl;

  @NonNull
  public final ImageView answerStatus;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView rightAnsBtn;

  @NonNull
  public final TextView tvJump;

  private BusFragmentCommonSequencingSentencesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPageIndex, @NonNull ViewPager2 contentRv, @NonNull BusLayoutRightAnswerBannerBinding rightAnswerBanner, @NonNull FrameLayout resultImgFl, @NonNull ImageView answerStatus, @NonNull TextView submitBtn, @NonNull TextView nextBtn, @NonNull TextView rightAnsBtn, @NonNull TextView tvJump) {
    this.rootView = rootView;
    this.tvPageIndex = tvPageIndex;
    this.contentRv = contentRv;
    this.rightAnswerBanner = rightAnswerBanner;
    this.resultImgFl = resultImgFl;
    this.answerStatus = answerStatus;
    this.submitBtn = submitBtn;
    this.nextBtn = nextBtn;
    this.rightAnsBtn = rightAnsBtn;
    this.tvJump = tvJump;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonSequencingSentencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against the parent for its layout params but not attached, so bind always
   * receives the layout's root. Attaching via addView with a null parent fails with
   * NullPointerException.
   */
  @NonNull
  public static BusFragmentCommonSequencingSentencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_sequencing_sentences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonSequencingSentencesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go page index, pager, banner, result frame, status image, submit, next,
    // right-answer, jump. If several views are missing, the exception names the earliest of them
    // in that order.
    missingId: {
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.contentRv;
      ViewPager2 contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.rightAnswerBanner;
      View rightAnswerBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerBannerRoot == null) {
        break missingId;
      }
      // The banner is bound only after its root is found. BusLayoutRightAnswerBannerBinding.bind
      // throws its own NullPointerException when correctText or correctPyText is missing, so such
      // a failure names the inner id rather than rightAnswerBanner.
      BusLayoutRightAnswerBannerBinding rightAnswerBanner = BusLayoutRightAnswerBannerBinding.bind(rightAnswerBannerRoot);

      id = R.id.resultImgFl;
      FrameLayout resultImgFl = ViewBindings.findChildViewById(rootView, id);
      if (resultImgFl == null) {
        break missingId;
      }

      id = R.id.answerStatus;
      ImageView answerStatus = ViewBindings.findChildViewById(rootView, id);
      if (answerStatus == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.rightAnsBtn;
      TextView rightAnsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightAnsBtn == null) {
        break missingId;
      }

      id = R.id.tvJump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      return new BusFragmentCommonSequencingSentencesBinding((LinearLayout) rootView, tvPageIndex, contentRv, rightAnswerBanner, resultImgFl, answerStatus, submitBtn, nextBtn, rightAnsBtn, tvJump);
    }
    // Reached only through a break. getResourceName gives the full package:id/name string, for
    // example one ending in id/answerStatus when that image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
