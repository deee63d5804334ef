/*
 * Builds and holds the ranking screen's view references. inflate creates the layout tree and
 * always finishes through bind, which resolves eleven children by id, including a custom tab view,
 * a ViewPager and a circular avatar image. The fields are final and non-null, so callers read them
 * directly after one successful bind. A layout lacking any of them fails at bind time rather than
 * when a field is first used.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.clst.component_skillup.R;
import com.iflytek.clst.component_skillup.widget.SuRankingTabView;
import de.hdodenhof.circleimageview.CircleImageView;

/** Binds su_activity_ranking: a ConstraintLayout root and its 11 views looked up by id. */
public final class SuActivityRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout rankingReturnRoot;

  @NonNull
  public final FrameLayout instructionRoot;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final TextView userNikeName;

  @NonNull
  public final TextView userRank;

  @NonNull
  public final TextView userScore;

  @NonNull
  public final LinearLayout classifyRoot;

  @NonNull
  public final TextView classifyTitle;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final SuRankingTabView rankingTab;

  @NonNull
  public final ViewPager rankVp;

  /**
   * Only bind calls this, passing views it has already checked. The root is kept private and
   * reached through getRoot.
   */
  private SuActivityRankingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout rankingReturnRoot, @NonNull FrameLayout instructionRoot, @NonNull CircleImageView userAvatar, @NonNull TextView userNikeName, @NonNull TextView userRank, @NonNull TextView userScore, @NonNull LinearLayout classifyRoot, @NonNull TextView classifyTitle, @NonNull ImageView arrowIv, @NonNull SuRankingTabView rankingTab, @NonNull ViewPager rankVp) {
    this.rootView = rootView;
    this.rankingReturnRoot = rankingReturnRoot;
    this.instructionRoot = instructionRoot;
    this.userAvatar = userAvatar;
    this.userNikeName = userNikeName;
    this.userRank = userRank;
    this.userScore = userScore;
    this.classifyRoot = classifyRoot;
    this.classifyTitle = classifyTitle;
    this.arrowIv = arrowIv;
    this.rankingTab = rankingTab;
    this.rankVp = rankVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, cast to ConstraintLayout; callers hand it to
    // setContentView or add it to a container.
    return rootView;
  }

  @NonNull
  public static SuActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, for use as a screen's top-level content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so the returned root is this layout's own
    // ConstraintLayout. Inflating with attach set to true would make the inflater return the
    // parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.su_activity_ranking, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityRankingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks past the return to the error path. For example, if
    // userRank is absent, the first four lookups succeed, id is left at R.id.userRank, and
    // classifyRoot through rankVp are never searched.
    missingId: {
      id = R.id.rankingReturnRoot;
      FrameLayout rankingReturnRoot = ViewBindings.findChildViewById(rootView, id);
      if (rankingReturnRoot == null) {
        break missingId;
      }

      id = R.id.instructionRoot;
      FrameLayout instructionRoot = ViewBindings.findChildViewById(rootView, id);
      if (instructionRoot == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      CircleImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userNikeName;
      TextView userNikeName = ViewBindings.findChildViewById(rootView, id);
      if (userNikeName == null) {
        break missingId;
      }

      id = R.id.userRank;
      TextView userRank = ViewBindings.findChildViewById(rootView, id);
      if (userRank == null) {
        break missingId;
      }

      id = R.id.userScore;
      TextView userScore = ViewBindings.findChildViewById(rootView, id);
      if (userScore == null) {
        break missingId;
      }

      id = R.id.classifyRoot;
      LinearLayout classifyRoot = ViewBindings.findChildViewById(rootView, id);
      if (classifyRoot == null) {
        break missingId;
      }

      id = R.id.classifyTitle;
      TextView classifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (classifyTitle == null) {
        break missingId;
      }

      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.rankingTab;
      // The assignment casts the found view to SuRankingTabView, so a view of another type under
      // this id throws ClassCastException instead of breaking to the missing-id path.
      SuRankingTabView rankingTab = ViewBindings.findChildViewById(rootView, id);
      if (rankingTab == null) {
        break missingId;
      }

      id = R.id.rankVp;
      ViewPager rankVp = ViewBindings.findChildViewById(rootView, id);
      if (rankVp == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new SuActivityRankingBinding((ConstraintLayout) rootView, rankingReturnRoot, instructionRoot, userAvatar, userNikeName, userRank, userScore, classifyRoot, classifyTitle, arrowIv, rankingTab, rankVp);
    }
    // getResourceName turns the recorded int id into its full resource name, so the exception
    // message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
