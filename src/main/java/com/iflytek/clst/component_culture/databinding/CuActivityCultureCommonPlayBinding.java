/*
 * Gives the culture play screen typed access to its layout: the root NestedScrollView and fifteen
 * child views. Instances come only from bind, reached directly or through either inflate overload,
 * and every field is non-null once built. bind looks the children up below the root in a fixed
 * order. The first child that is absent stops it with a NullPointerException naming that id. A
 * view found under an id but of another class fails with a ClassCastException at its typed
 * assignment. A root that is not a NestedScrollView fails the same way.
 */
package com.iflytek.clst.component_culture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_culture.R;
import com.iflytek.clst.component_culture.common.play.CultureVideoPlayer;
import com.iflytek.clst.component_culture.widget.VideoPartFrameView;

/** Binds cu_activity_culture_common_play.xml: its root NestedScrollView and the views the code looks up by id. */
public final class CuActivityCultureCommonPlayBinding implements ViewBinding {
  /**
   * Read through getRoot, whose return type is narrowed to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Declared as a plain View, so any view class under this id binds.
   */
  @NonNull
  public final View spaceView;

  /**
   * Typed as CultureVideoPlayer, so a view of another class under playerView makes bind throw a
   * ClassCastException, not a NullPointerException.
   */
  @NonNull
  public final CultureVideoPlayer playerView;

  @NonNull
  public final TextView headTitle;

  @NonNull
  public final ImageView likeActionIv;

  @NonNull
  public final TextView playCountTv;

  @NonNull
  public final TextView sourceTv;

  /**
   * Typed as LinearLayout, so the layout must use a LinearLayout, or a subclass of it, for
   * partFlow.
   */
  @NonNull
  public final LinearLayout partFlow;

  /**
   * readFrame, explainFrame and writeFrame share the VideoPartFrameView type but are three
   * separate views, each found by its own id.
   */
  @NonNull
  public final VideoPartFrameView readFrame;

  @NonNull
  public final VideoPartFrameView explainFrame;

  @NonNull
  public final VideoPartFrameView writeFrame;

  /**
   * Another LinearLayout-typed field; the same type rule as partFlow applies.
   */
  @NonNull
  public final LinearLayout videoContentRoot;

  @NonNull
  public final TextView videoContentTitle;

  @NonNull
  public final TextView videoContentTv;

  @NonNull
  public final ImageView ecIv;

  /**
   * The last view bind looks up, so it is reported only when every earlier id was found.
   */
  @NonNull
  public final RecyclerView relatedSuggestionRv;

  /**
   * Private; reached only from bind, once all fifteen lookups have succeeded.
   */
  private CuActivityCultureCommonPlayBinding(@NonNull NestedScrollView rootView, @NonNull View spaceView, @NonNull CultureVideoPlayer playerView, @NonNull TextView headTitle, @NonNull ImageView likeActionIv, @NonNull TextView playCountTv, @NonNull TextView sourceTv, @NonNull LinearLayout partFlow, @NonNull VideoPartFrameView readFrame, @NonNull VideoPartFrameView explainFrame, @NonNull VideoPartFrameView writeFrame, @NonNull LinearLayout videoContentRoot, @NonNull TextView videoContentTitle, @NonNull TextView videoContentTv, @NonNull ImageView ecIv, @NonNull RecyclerView relatedSuggestionRv) {
    this.rootView = rootView;
    this.spaceView = spaceView;
    this.playerView = playerView;
    this.headTitle = headTitle;
    this.likeActionIv = likeActionIv;
    this.playCountTv = playCountTv;
    this.sourceTv = sourceTv;
    this.partFlow = partFlow;
    this.readFrame = readFrame;
    this.explainFrame = explainFrame;
    this.writeFrame = writeFrame;
    this.videoContentRoot = videoContentRoot;
    this.videoContentTitle = videoContentTitle;
    this.videoContentTv = videoContentTv;
    this.ecIv = ecIv;
    this.relatedSuggestionRv = relatedSuggestionRv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CuActivityCultureCommonPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CuActivityCultureCommonPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added by hand next, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cu_activity_culture_common_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static CuActivityCultureCommonPlayBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }
      id = R.id.playerView;
      CultureVideoPlayer playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      id = R.id.headTitle;
      TextView headTitle = ViewBindings.findChildViewById(rootView, id);
      if (headTitle == null) {
        break missingId;
      }
      id = R.id.likeActionIv;
      ImageView likeActionIv = ViewBindings.findChildViewById(rootView, id);
      if (likeActionIv == null) {
        break missingId;
      }
      id = R.id.playCountTv;
      TextView playCountTv = ViewBindings.findChildViewById(rootView, id);
      if (playCountTv == null) {
        break missingId;
      }
      id = R.id.sourceTv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }
      id = R.id.partFlow;
      LinearLayout partFlow = ViewBindings.findChildViewById(rootView, id);
      if (partFlow == null) {
        break missingId;
      }
      id = R.id.readFrame;
      VideoPartFrameView readFrame = ViewBindings.findChildViewById(rootView, id);
      if (readFrame == null) {
        break missingId;
      }
      id = R.id.explainFrame;
      VideoPartFrameView explainFrame = ViewBindings.findChildViewById(rootView, id);
      if (explainFrame == null) {
        break missingId;
      }
      id = R.id.writeFrame;
      VideoPartFrameView writeFrame = ViewBindings.findChildViewById(rootView, id);
      if (writeFrame == null) {
        break missingId;
      }
      id = R.id.videoContentRoot;
      LinearLayout videoContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (videoContentRoot == null) {
        break missingId;
      }
      id = R.id.videoContentTitle;
      TextView videoContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoContentTitle == null) {
        break missingId;
      }
      id = R.id.videoContentTv;
      TextView videoContentTv = ViewBindings.findChildViewById(rootView, id);
      if (videoContentTv == null) {
        break missingId;
      }
      id = R.id.ecIv;
      ImageView ecIv = ViewBindings.findChildViewById(rootView, id);
      if (ecIv == null) {
        break missingId;
      }
      id = R.id.relatedSuggestionRv;
      RecyclerView relatedSuggestionRv = ViewBindings.findChildViewById(rootView, id);
      if (relatedSuggestionRv == null) {
        break missingId;
      }
      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type.
      return new CuActivityCultureCommonPlayBinding((NestedScrollView) rootView, spaceView, playerView, headTitle, likeActionIv, playCountTv, sourceTv, partFlow, readFrame, explainFrame, writeFrame, videoContentRoot, videoContentTitle, videoContentTv, ecIv, relatedSuggestionRv);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
