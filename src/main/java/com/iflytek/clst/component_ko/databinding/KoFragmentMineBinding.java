/*
 * Binds the ko_fragment_mine layout, rooted at a NestedScrollView, to typed fields for the profile
 * header, level panel, indicators, chart and function list. inflate builds the view tree and then
 * calls bind, which looks up each required child by id in a fixed order and wraps the included
 * ability-score layout in its own binding. Either every field is set or bind throws a
 * NullPointerException naming the first id it did not find. Instances come only from bind, through
 * the private constructor.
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
import com.iflytek.library_business.widget.radar.RadarChart;

import de.hdodenhof.circleimageview.CircleImageView;

public final class KoFragmentMineBinding implements ViewBinding {
  /**
   * This is the root that getRoot returns; bind stores the same object in containerRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is not a view but the nested binding built from the include found under
   * R.id.abilityScoreRoot, so its inner views are reached through this object.
   */
  @NonNull
  public final KoLayoutLevelAbilityScoreBinding abilityScoreRoot;

  @NonNull
  public final CircleImageView avatarIv;

  /**
   * Same object as rootView, because bind passes its cast root for both parameters, so no separate
   * lookup is done for this id.
   */
  @NonNull
  public final NestedScrollView containerRoot;

  @NonNull
  public final RecyclerView functionRv;

  @NonNull
  public final ImageView indicatorIconIv1;

  @NonNull
  public final ImageView indicatorIconIv2;

  @NonNull
  public final ConstraintLayout indicatorRoot1;

  @NonNull
  public final ConstraintLayout indicatorRoot2;

  @NonNull
  public final TextView indicatorTv1;

  @NonNull
  public final TextView indicatorTv2;

  @NonNull
  public final TextView indicatorUnitTv1;

  @NonNull
  public final TextView indicatorUnitTv2;

  /**
   * Typed as plain View, so callers get only View methods unless they cast it.
   */
  @NonNull
  public final View levelBgView;

  @NonNull
  public final ConstraintLayout levelInfoRoot;

  @NonNull
  public final TextView levelNameTv;

  @NonNull
  public final TextView levelTestTv;

  @NonNull
  public final TextView levelTitleTv;

  @NonNull
  public final ImageView messageIv;

  @NonNull
  public final FrameLayout messageRoot;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final TextView passTestTv;

  /**
   * RadarChart comes from the library_business widget package, and bind fills it like any other
   * child, by id with no extra setup.
   */
  @NonNull
  public final RadarChart radarChart;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final TextView studyDataTv1;

  @NonNull
  public final TextView studyDataTv2;

  @NonNull
  public final ConstraintLayout topBarRoot;

  /**
   * Private so that instances come only from bind, after every view below has been found; the
   * arguments follow the field order.
   */
  private KoFragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull KoLayoutLevelAbilityScoreBinding abilityScoreRoot,
      @NonNull CircleImageView avatarIv, @NonNull NestedScrollView containerRoot,
      @NonNull RecyclerView functionRv, @NonNull ImageView indicatorIconIv1,
      @NonNull ImageView indicatorIconIv2, @NonNull ConstraintLayout indicatorRoot1,
      @NonNull ConstraintLayout indicatorRoot2, @NonNull TextView indicatorTv1,
      @NonNull TextView indicatorTv2, @NonNull TextView indicatorUnitTv1,
      @NonNull TextView indicatorUnitTv2, @NonNull View levelBgView,
      @NonNull ConstraintLayout levelInfoRoot, @NonNull TextView levelNameTv,
      @NonNull TextView levelTestTv, @NonNull TextView levelTitleTv, @NonNull ImageView messageIv,
      @NonNull FrameLayout messageRoot, @NonNull TextView nickNameTv, @NonNull TextView passTestTv,
      @NonNull RadarChart radarChart, @NonNull ImageView settingIv, @NonNull TextView studyDataTv1,
      @NonNull TextView studyDataTv2, @NonNull ConstraintLayout topBarRoot) {
    this.rootView = rootView;
    this.abilityScoreRoot = abilityScoreRoot;
    this.avatarIv = avatarIv;
    this.containerRoot = containerRoot;
    this.functionRv = functionRv;
    this.indicatorIconIv1 = indicatorIconIv1;
    this.indicatorIconIv2 = indicatorIconIv2;
    this.indicatorRoot1 = indicatorRoot1;
    this.indicatorRoot2 = indicatorRoot2;
    this.indicatorTv1 = indicatorTv1;
    this.indicatorTv2 = indicatorTv2;
    this.indicatorUnitTv1 = indicatorUnitTv1;
    this.indicatorUnitTv2 = indicatorUnitTv2;
    this.levelBgView = levelBgView;
    this.levelInfoRoot = levelInfoRoot;
    this.levelNameTv = levelNameTv;
    this.levelTestTv = levelTestTv;
    this.levelTitleTv = levelTitleTv;
    this.messageIv = messageIv;
    this.messageRoot = messageRoot;
    this.nickNameTv = nickNameTv;
    this.passTestTv = passTestTv;
    this.radarChart = radarChart;
    this.settingIv = settingIv;
    this.studyDataTv1 = studyDataTv1;
    this.studyDataTv2 = studyDataTv2;
    this.topBarRoot = topBarRoot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so parent only supplies layout params; when
    // attachToParent is true, the root is added by the addView call next and then bound.
    View root = inflater.inflate(R.layout.ko_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so a break on a null lookup skips the return and lands on the
    // throw below, with id naming the missing view.
    missingId: {
      View abilityScoreRoot;
      NestedScrollView view;
      CircleImageView avatarIv;
      RecyclerView functionRv;
      ImageView indicatorIconIv1;
      ImageView indicatorIconIv2;
      ConstraintLayout indicatorRoot1;
      ConstraintLayout indicatorRoot2;
      TextView indicatorTv1;
      TextView indicatorTv2;
      TextView indicatorUnitTv1;
      TextView indicatorUnitTv2;
      View levelBgView;
      ConstraintLayout levelInfoRoot;
      TextView levelNameTv;
      TextView levelTestTv;
      TextView levelTitleTv;
      ImageView messageIv;
      FrameLayout messageRoot;
      TextView nickNameTv;
      TextView passTestTv;
      RadarChart radarChart;
      ImageView settingIv;
      TextView studyDataTv1;
      TextView studyDataTv2;
      ConstraintLayout topBarRoot;
      id = R.id.abilityScoreRoot;
      // Lookups run in alphabetical order of id and stop at the first failure, so only one missing
      // view is reported even if several are absent.
      abilityScoreRoot = ViewBindings.findChildViewById(rootView, id);
      if (abilityScoreRoot == null) {
        break missingId;
      }
      // The stored field is the returned nested binding rather than the raw include view, and any
      // exception thrown by this call leaves bind before the remaining lookups run.
      KoLayoutLevelAbilityScoreBinding binding_abilityScoreRoot = KoLayoutLevelAbilityScoreBinding.bind(abilityScoreRoot);

      id = R.id.avatarIv;
      // findChildViewById is generic, so its result is cast to CircleImageView on assignment; a
      // view of another type under this id throws ClassCastException instead of being reported as
      // missing.
      avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // The root cast sits where containerRoot falls in the alphabetical order. A root that is not
      // a NestedScrollView throws ClassCastException here, but only after the first two lookups
      // have succeeded.
      view = (NestedScrollView) rootView;
      id = R.id.functionRv;
      functionRv = ViewBindings.findChildViewById(rootView, id);
      if (functionRv == null) {
        break missingId;
      }

      id = R.id.indicatorIconIv1;
      indicatorIconIv1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIconIv1 == null) {
        break missingId;
      }

      id = R.id.indicatorIconIv2;
      indicatorIconIv2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIconIv2 == null) {
        break missingId;
      }

      id = R.id.indicatorRoot1;
      indicatorRoot1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRoot1 == null) {
        break missingId;
      }

      id = R.id.indicatorRoot2;
      indicatorRoot2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRoot2 == null) {
        break missingId;
      }

      id = R.id.indicatorTv1;
      indicatorTv1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTv1 == null) {
        break missingId;
      }

      id = R.id.indicatorTv2;
      indicatorTv2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTv2 == null) {
        break missingId;
      }

      id = R.id.indicatorUnitTv1;
      indicatorUnitTv1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorUnitTv1 == null) {
        break missingId;
      }

      id = R.id.indicatorUnitTv2;
      indicatorUnitTv2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorUnitTv2 == null) {
        break missingId;
      }

      id = R.id.levelBgView;
      levelBgView = ViewBindings.findChildViewById(rootView, id);
      if (levelBgView == null) {
        break missingId;
      }

      id = R.id.levelInfoRoot;
      levelInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (levelInfoRoot == null) {
        break missingId;
      }

      id = R.id.levelNameTv;
      levelNameTv = ViewBindings.findChildViewById(rootView, id);
      if (levelNameTv == null) {
        break missingId;
      }

      id = R.id.levelTestTv;
      levelTestTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTestTv == null) {
        break missingId;
      }

      id = R.id.levelTitleTv;
      levelTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTitleTv == null) {
        break missingId;
      }

      id = R.id.messageIv;
      messageIv = ViewBindings.findChildViewById(rootView, id);
      if (messageIv == null) {
        break missingId;
      }

      id = R.id.messageRoot;
      messageRoot = ViewBindings.findChildViewById(rootView, id);
      if (messageRoot == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.passTestTv;
      passTestTv = ViewBindings.findChildViewById(rootView, id);
      if (passTestTv == null) {
        break missingId;
      }

      id = R.id.radarChart;
      radarChart = ViewBindings.findChildViewById(rootView, id);
      if (radarChart == null) {
        break missingId;
      }

      id = R.id.settingIv;
      settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.studyDataTv1;
      studyDataTv1 = ViewBindings.findChildViewById(rootView, id);
      if (studyDataTv1 == null) {
        break missingId;
      }

      id = R.id.studyDataTv2;
      studyDataTv2 = ViewBindings.findChildViewById(rootView, id);
      if (studyDataTv2 == null) {
        break missingId;
      }

      id = R.id.topBarRoot;
      // topBarRoot is the last check, so reaching the return means all twenty-five looked-up views
      // were non-null.
      topBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (topBarRoot == null) {
        break missingId;
      }

      // view is passed twice, as rootView and as containerRoot, and the ability-score binding goes
      // in place of its raw view.
      return new KoFragmentMineBinding(view, binding_abilityScoreRoot,
          avatarIv, view, functionRv, indicatorIconIv1, indicatorIconIv2,
          indicatorRoot1, indicatorRoot2, indicatorTv1, indicatorTv2, indicatorUnitTv1,
          indicatorUnitTv2, levelBgView, levelInfoRoot, levelNameTv, levelTestTv, levelTitleTv,
          messageIv, messageRoot, nickNameTv, passTestTv, radarChart, settingIv, studyDataTv1,
          studyDataTv2, topBarRoot);
    }
    // Example: if levelNameTv is missing, the lookups before it succeed and id still equals
    // R.id.levelNameTv, so the message ends with that id's full resource name, such as
    // package:id/levelNameTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
