/*
 * Holds direct references to the views of the su_fragment_skillup_main layout so a fragment can
 * reach them without repeated lookups. Both inflate overloads inflate the layout and hand its root
 * to bind. bind finds twenty-six child views by id and, at the first id it cannot find, throws a
 * NullPointerException naming that id. The constructor only stores what bind found, so a built
 * instance never holds a null view. The layout's root must be a ConstraintLayout because bind
 * casts it, and getRoot returns that same object.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.iflytek.clst.component_skillup.R;
import com.iflytek.clst.component_skillup.widget.HomeCenterCardView;
import com.iflytek.clst.component_skillup.widget.HomeTranslateViewV2;
import com.youth.banner.Banner;

/**
 * Every field is final and set once, and the constructor is private, so bind is the only way to
 * get an instance.
 */
public final class SuFragmentSkillupMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which hands out the top view typed as
   * ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout bottomRoot;

  @NonNull
  public final RecyclerView cTypeRv;

  @NonNull
  public final MaterialCardView cardRoot;

  @NonNull
  public final HomeCenterCardView centerCard;

  @NonNull
  public final ConstraintLayout chineseRoot;

  @NonNull
  public final ConstraintLayout cusToolBar;

  @NonNull
  public final ImageView favouriteCircleIv;

  @NonNull
  public final FrameLayout feedbackRoot;

  /**
   * Typed as FrameLayout, so the view found for this id must be a FrameLayout at runtime; a
   * mismatch surfaces as a ClassCastException at the assignment in bind, and changing the view
   * type in the layout requires changing this field's type too.
   */
  @NonNull
  public final FrameLayout homeSrl;

  @NonNull
  public final View leftMark;

  @NonNull
  public final View leftMark2;

  @NonNull
  public final LinearLayout llCircleFavourite;

  @NonNull
  public final LinearLayout llCirclePinyin;

  @NonNull
  public final LinearLayout llCircleStrokes;

  @NonNull
  public final LinearLayout llCircleVocabulary;

  @NonNull
  public final FrameLayout msgRoot;

  @NonNull
  public final FrameLayout openDrawIv;

  @NonNull
  public final ImageView pinyinCircleIv;

  @NonNull
  public final RecyclerView qTypeRv;

  @NonNull
  public final FrameLayout rankRoot;

  @NonNull
  public final FrameLayout reportRoot;

  @NonNull
  public final ImageView strokesCircleIv;

  @NonNull
  public final ConstraintLayout topRoot;

  @NonNull
  public final HomeTranslateViewV2 translateView;

  @NonNull
  public final ImageView vocabularyCircleIv;

  /**
   * Takes the views in the order bind passes them. That order matters because several parameters
   * share a type, for example six FrameLayouts and four ConstraintLayouts, so swapping two
   * arguments would still compile but bind the wrong views.
   */
  private SuFragmentSkillupMainBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout bottomRoot, @NonNull RecyclerView cTypeRv,
      @NonNull MaterialCardView cardRoot, @NonNull HomeCenterCardView centerCard,
      @NonNull ConstraintLayout chineseRoot, @NonNull ConstraintLayout cusToolBar,
      @NonNull ImageView favouriteCircleIv, @NonNull FrameLayout feedbackRoot,
      @NonNull FrameLayout homeSrl, @NonNull View leftMark, @NonNull View leftMark2,
      @NonNull LinearLayout llCircleFavourite, @NonNull LinearLayout llCirclePinyin,
      @NonNull LinearLayout llCircleStrokes, @NonNull LinearLayout llCircleVocabulary,
      @NonNull FrameLayout msgRoot, @NonNull FrameLayout openDrawIv,
      @NonNull ImageView pinyinCircleIv, @NonNull RecyclerView qTypeRv, @NonNull FrameLayout rankRoot,
      @NonNull FrameLayout reportRoot, @NonNull ImageView strokesCircleIv,
      @NonNull ConstraintLayout topRoot, @NonNull HomeTranslateViewV2 translateView,
      @NonNull ImageView vocabularyCircleIv) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomRoot = bottomRoot;
    this.cTypeRv = cTypeRv;
    this.cardRoot = cardRoot;
    this.centerCard = centerCard;
    this.chineseRoot = chineseRoot;
    this.cusToolBar = cusToolBar;
    this.favouriteCircleIv = favouriteCircleIv;
    this.feedbackRoot = feedbackRoot;
    this.homeSrl = homeSrl;
    this.leftMark = leftMark;
    this.leftMark2 = leftMark2;
    this.llCircleFavourite = llCircleFavourite;
    this.llCirclePinyin = llCirclePinyin;
    this.llCircleStrokes = llCircleStrokes;
    this.llCircleVocabulary = llCircleVocabulary;
    this.msgRoot = msgRoot;
    this.openDrawIv = openDrawIv;
    this.pinyinCircleIv = pinyinCircleIv;
    this.qTypeRv = qTypeRv;
    this.rankRoot = rankRoot;
    this.reportRoot = reportRoot;
    this.strokesCircleIv = strokesCircleIv;
    this.topRoot = topRoot;
    this.translateView = translateView;
    this.vocabularyCircleIv = vocabularyCircleIv;
  }

  /**
   * Returns the object passed to bind as rootView, with the ViewBinding return type narrowed from
   * View to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not turned into layout
   * params; use the three-argument form when a container is available.
   */
  @NonNull
  public static SuFragmentSkillupMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static SuFragmentSkillupMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params during
    // inflation while still returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.su_fragment_skillup_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout and resolves all required children before any
   * binding object is constructed.
   */
  @NonNull
  public static SuFragmentSkillupMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the search.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the error path, with id still holding the failing resource id.
    missingId: {
      // Setting id before each lookup is what lets the error message name the missing view;
      // placing it after the lookup would report the previous id.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomRoot;
      ConstraintLayout bottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoot == null) {
        break missingId;
      }

      id = R.id.cTypeRv;
      RecyclerView cTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (cTypeRv == null) {
        break missingId;
      }

      id = R.id.cardRoot;
      MaterialCardView cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      id = R.id.centerCard;
      HomeCenterCardView centerCard = ViewBindings.findChildViewById(rootView, id);
      if (centerCard == null) {
        break missingId;
      }

      id = R.id.chineseRoot;
      ConstraintLayout chineseRoot = ViewBindings.findChildViewById(rootView, id);
      if (chineseRoot == null) {
        break missingId;
      }

      id = R.id.cusToolBar;
      ConstraintLayout cusToolBar = ViewBindings.findChildViewById(rootView, id);
      if (cusToolBar == null) {
        break missingId;
      }

      id = R.id.favouriteCircleIv;
      ImageView favouriteCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (favouriteCircleIv == null) {
        break missingId;
      }

      id = R.id.feedbackRoot;
      FrameLayout feedbackRoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRoot == null) {
        break missingId;
      }

      id = R.id.homeSrl;
      FrameLayout homeSrl = ViewBindings.findChildViewById(rootView, id);
      if (homeSrl == null) {
        break missingId;
      }

      id = R.id.leftMark;
      View leftMark = ViewBindings.findChildViewById(rootView, id);
      if (leftMark == null) {
        break missingId;
      }

      id = R.id.leftMark2;
      View leftMark2 = ViewBindings.findChildViewById(rootView, id);
      if (leftMark2 == null) {
        break missingId;
      }

      id = R.id.ll_circle_favourite;
      LinearLayout llCircleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (llCircleFavourite == null) {
        break missingId;
      }

      id = R.id.ll_circle_pinyin;
      LinearLayout llCirclePinyin = ViewBindings.findChildViewById(rootView, id);
      if (llCirclePinyin == null) {
        break missingId;
      }

      id = R.id.ll_circle_strokes;
      LinearLayout llCircleStrokes = ViewBindings.findChildViewById(rootView, id);
      if (llCircleStrokes == null) {
        break missingId;
      }

      id = R.id.ll_circle_vocabulary;
      LinearLayout llCircleVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (llCircleVocabulary == null) {
        break missingId;
      }

      id = R.id.msgRoot;
      FrameLayout msgRoot = ViewBindings.findChildViewById(rootView, id);
      if (msgRoot == null) {
        break missingId;
      }

      id = R.id.openDrawIv;
      FrameLayout openDrawIv = ViewBindings.findChildViewById(rootView, id);
      if (openDrawIv == null) {
        break missingId;
      }

      id = R.id.pinyinCircleIv;
      ImageView pinyinCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (pinyinCircleIv == null) {
        break missingId;
      }

      id = R.id.qTypeRv;
      RecyclerView qTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (qTypeRv == null) {
        break missingId;
      }

      id = R.id.rankRoot;
      FrameLayout rankRoot = ViewBindings.findChildViewById(rootView, id);
      if (rankRoot == null) {
        break missingId;
      }

      id = R.id.reportRoot;
      FrameLayout reportRoot = ViewBindings.findChildViewById(rootView, id);
      if (reportRoot == null) {
        break missingId;
      }

      id = R.id.strokesCircleIv;
      ImageView strokesCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (strokesCircleIv == null) {
        break missingId;
      }

      id = R.id.topRoot;
      ConstraintLayout topRoot = ViewBindings.findChildViewById(rootView, id);
      if (topRoot == null) {
        break missingId;
      }

      id = R.id.translateView;
      HomeTranslateViewV2 translateView = ViewBindings.findChildViewById(rootView, id);
      if (translateView == null) {
        break missingId;
      }

      id = R.id.vocabularyCircleIv;
      ImageView vocabularyCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (vocabularyCircleIv == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here even if every child was found.
      return new SuFragmentSkillupMainBinding((ConstraintLayout) rootView, banner, bottomRoot,
          cTypeRv, cardRoot, centerCard, chineseRoot, cusToolBar, favouriteCircleIv, feedbackRoot,
          homeSrl, leftMark, leftMark2, llCircleFavourite, llCirclePinyin, llCircleStrokes,
          llCircleVocabulary, msgRoot, openDrawIv, pinyinCircleIv, qTypeRv, rankRoot, reportRoot,
          strokesCircleIv, topRoot, translateView, vocabularyCircleIv);
    }
    // Reached only through a break. The local String may reuse the label's name because labels and
    // variables live in separate namespaces. getResourceName turns the numeric id into
    // package:type/entry form, so a missing cardRoot yields a name ending in id/cardRoot.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so a layout missing any required id fails at bind time
    // instead of leaving a null field for later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
