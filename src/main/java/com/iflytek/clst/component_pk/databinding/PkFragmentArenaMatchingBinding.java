/*
 * Holds the nine typed views of the arena matching layout beneath a LinearLayout root: two
 * ArenaAvatarViews, two name TextViews, four ImageViews and a nested LinearLayout. Either inflate
 * overload inflates the layout and passes its root to bind. bind looks up each id in a fixed order
 * and builds the holder only when all nine are found, so no field is ever null. Nothing changes
 * after construction; the fields are final references into the inflated tree.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;
import com.iflytek.clst.component_pk.widget.ArenaAvatarView;

/** Binds pk_fragment_arena_matching.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkFragmentArenaMatchingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArenaAvatarView userAvatarAv;

  @NonNull
  public final TextView userNikeName;

  @NonNull
  public final ImageView topLightningIv;

  @NonNull
  public final ImageView circleVsIv;

  @NonNull
  public final ImageView bottomLightningIv;

  @NonNull
  public final ImageView opponentAvatarDefault;

  /**
   * Required like every other field; findViewById finds a view whatever its visibility, so a
   * hidden view still satisfies bind.
   */
  @NonNull
  public final LinearLayout opponentInfoRoot;

  @NonNull
  public final ArenaAvatarView opponentAvatarAv;

  @NonNull
  public final TextView opponentNikeName;

  private PkFragmentArenaMatchingBinding(@NonNull LinearLayout rootView, @NonNull ArenaAvatarView userAvatarAv, @NonNull TextView userNikeName, @NonNull ImageView topLightningIv, @NonNull ImageView circleVsIv, @NonNull ImageView bottomLightningIv, @NonNull ImageView opponentAvatarDefault, @NonNull LinearLayout opponentInfoRoot, @NonNull ArenaAvatarView opponentAvatarAv, @NonNull TextView opponentNikeName) {
    this.rootView = rootView;
    this.userAvatarAv = userAvatarAv;
    this.userNikeName = userNikeName;
    this.topLightningIv = topLightningIv;
    this.circleVsIv = circleVsIv;
    this.bottomLightningIv = bottomLightningIv;
    this.opponentAvatarDefault = opponentAvatarDefault;
    this.opponentInfoRoot = opponentInfoRoot;
    this.opponentAvatarAv = opponentAvatarAv;
    this.opponentNikeName = opponentNikeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkFragmentArenaMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkFragmentArenaMatchingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. Attachment happens on the next
    // lines, and a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.pk_fragment_arena_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkFragmentArenaMatchingBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing. If
    // topLightningIv and circleVsIv are both absent, the search stops at topLightningIv, and the
    // message names only that one.
    int id;
    missingId: {
      id = R.id.userAvatarAv;
      // findChildViewById searches the tree below the root, not the root itself. Its result is
      // cast to the local's type, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      ArenaAvatarView userAvatarAv = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarAv == null) {
        break missingId;
      }
      id = R.id.userNikeName;
      TextView userNikeName = ViewBindings.findChildViewById(rootView, id);
      if (userNikeName == null) {
        break missingId;
      }
      id = R.id.topLightningIv;
      ImageView topLightningIv = ViewBindings.findChildViewById(rootView, id);
      if (topLightningIv == null) {
        break missingId;
      }
      id = R.id.circleVsIv;
      ImageView circleVsIv = ViewBindings.findChildViewById(rootView, id);
      if (circleVsIv == null) {
        break missingId;
      }
      id = R.id.bottomLightningIv;
      ImageView bottomLightningIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomLightningIv == null) {
        break missingId;
      }
      id = R.id.opponentAvatarDefault;
      ImageView opponentAvatarDefault = ViewBindings.findChildViewById(rootView, id);
      if (opponentAvatarDefault == null) {
        break missingId;
      }
      id = R.id.opponentInfoRoot;
      LinearLayout opponentInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (opponentInfoRoot == null) {
        break missingId;
      }
      id = R.id.opponentAvatarAv;
      ArenaAvatarView opponentAvatarAv = ViewBindings.findChildViewById(rootView, id);
      if (opponentAvatarAv == null) {
        break missingId;
      }
      id = R.id.opponentNikeName;
      TextView opponentNikeName = ViewBindings.findChildViewById(rootView, id);
      if (opponentNikeName == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new PkFragmentArenaMatchingBinding((LinearLayout) rootView, userAvatarAv, userNikeName, topLightningIv, circleVsIv, bottomLightningIv, opponentAvatarDefault, opponentInfoRoot, opponentAvatarAv, opponentNikeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
