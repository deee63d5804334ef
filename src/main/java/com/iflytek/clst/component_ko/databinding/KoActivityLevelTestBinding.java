/*
 * Holds typed references to the level-test layout's views: a top bar, two `LinearLayout`
 * containers, eight text views, a `RadarChart` and the included ability-score layout. `inflate`
 * inflates the layout detached, attaches it when asked and passes it to `bind`. `bind` looks up
 * thirteen required children by ID in a fixed order, binds the included layout through its own
 * binding class, and only then constructs the object. The lookup order decides which missing ID
 * the exception reports first.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.library_business.widget.radar.RadarChart;
import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_activity_level_test. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoActivityLevelTestBinding implements ViewBinding {
  /**
   * The root itself, returned by `getRoot`; it is the view `bind` received, not a looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout topBarRoot;

  @NonNull
  public final LinearLayout levelWelcomeRoot;

  @NonNull
  public final TextView introStrTv1;

  @NonNull
  public final TextView introStrTv2;

  @NonNull
  public final TextView startTestTv;

  @NonNull
  public final TextView notTestingNowTv;

  @NonNull
  public final LinearLayout levelInfoRoot;

  @NonNull
  public final TextView levelNumberTv;

  /**
   * Custom chart view from the business library, held with its own type so callers need no cast.
   */
  @NonNull
  public final RadarChart radarChart;

  /**
   * Binding of the included ability-score layout rather than its root view.
   */
  @NonNull
  public final KoLayoutLevelAbilityScoreBinding abilityScoreRoot;

  @NonNull
  public final TextView levelIntroTv;

  @NonNull
  public final TextView goToTestTv;

  @NonNull
  public final TextView goToStudyTv;

  /**
   * Private, so that every instance comes from `bind` with all fourteen references non-null.
   */
  private KoActivityLevelTestBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topBarRoot, @NonNull LinearLayout levelWelcomeRoot, @NonNull TextView introStrTv1, @NonNull TextView introStrTv2, @NonNull TextView startTestTv, @NonNull TextView notTestingNowTv, @NonNull LinearLayout levelInfoRoot, @NonNull TextView levelNumberTv, @NonNull RadarChart radarChart, @NonNull KoLayoutLevelAbilityScoreBinding abilityScoreRoot, @NonNull TextView levelIntroTv, @NonNull TextView goToTestTv, @NonNull TextView goToStudyTv) {
    this.rootView = rootView;
    this.topBarRoot = topBarRoot;
    this.levelWelcomeRoot = levelWelcomeRoot;
    this.introStrTv1 = introStrTv1;
    this.introStrTv2 = introStrTv2;
    this.startTestTv = startTestTv;
    this.notTestingNowTv = notTestingNowTv;
    this.levelInfoRoot = levelInfoRoot;
    this.levelNumberTv = levelNumberTv;
    this.radarChart = radarChart;
    this.abilityScoreRoot = abilityScoreRoot;
    this.levelIntroTv = levelIntroTv;
    this.goToTestTv = goToTestTv;
    this.goToStudyTv = goToStudyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoActivityLevelTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivityLevelTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters; attachToRoot stays false so attaching
    // happens only in the step below.
    View root = inflater.inflate(R.layout.ko_activity_level_test, parent, false);
    // With attachToParent true the parent must be non-null, or `addView` throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivityLevelTestBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the error after the block names the missing view.
    int id;
    // Any break leaves this block and falls through to the throw; only a complete set of views
    // reaches the return.
    missingId: {
      id = R.id.topBarRoot;
      ConstraintLayout topBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (topBarRoot == null) {
        break missingId;
      }

      id = R.id.levelWelcomeRoot;
      LinearLayout levelWelcomeRoot = ViewBindings.findChildViewById(rootView, id);
      if (levelWelcomeRoot == null) {
        break missingId;
      }

      id = R.id.introStrTv1;
      TextView introStrTv1 = ViewBindings.findChildViewById(rootView, id);
      if (introStrTv1 == null) {
        break missingId;
      }

      id = R.id.introStrTv2;
      TextView introStrTv2 = ViewBindings.findChildViewById(rootView, id);
      if (introStrTv2 == null) {
        break missingId;
      }

      id = R.id.startTestTv;
      TextView startTestTv = ViewBindings.findChildViewById(rootView, id);
      if (startTestTv == null) {
        break missingId;
      }

      id = R.id.notTestingNowTv;
      TextView notTestingNowTv = ViewBindings.findChildViewById(rootView, id);
      if (notTestingNowTv == null) {
        break missingId;
      }

      id = R.id.levelInfoRoot;
      LinearLayout levelInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (levelInfoRoot == null) {
        break missingId;
      }

      id = R.id.levelNumberTv;
      TextView levelNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (levelNumberTv == null) {
        break missingId;
      }

      id = R.id.radarChart;
      RadarChart radarChart = ViewBindings.findChildViewById(rootView, id);
      if (radarChart == null) {
        break missingId;
      }

      id = R.id.abilityScoreRoot;
      // Looked up as a plain View, since the included layout is then bound by its own class.
      View abilityScoreRoot = ViewBindings.findChildViewById(rootView, id);
      if (abilityScoreRoot == null) {
        break missingId;
      }
      KoLayoutLevelAbilityScoreBinding binding_abilityScoreRoot = KoLayoutLevelAbilityScoreBinding.bind(abilityScoreRoot);

      id = R.id.levelIntroTv;
      TextView levelIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (levelIntroTv == null) {
        break missingId;
      }

      id = R.id.goToTestTv;
      TextView goToTestTv = ViewBindings.findChildViewById(rootView, id);
      if (goToTestTv == null) {
        break missingId;
      }

      id = R.id.goToStudyTv;
      TextView goToStudyTv = ViewBindings.findChildViewById(rootView, id);
      if (goToStudyTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a `LinearLayout`; another root type throws
      // `ClassCastException`.
      return new KoActivityLevelTestBinding((LinearLayout) rootView, topBarRoot, levelWelcomeRoot, introStrTv1, introStrTv2, startTestTv, notTestingNowTv, levelInfoRoot, levelNumberTv, radarChart, binding_abilityScoreRoot, levelIntroTv, goToTestTv, goToStudyTv);
    }
    // `getResourceName` gives the ID in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
