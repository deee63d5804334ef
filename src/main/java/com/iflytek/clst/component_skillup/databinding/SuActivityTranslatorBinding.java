/*
 * Resolves the translator screen's layout into twenty-four final fields. These include two
 * TranslatorToolView instances, a PhoneticTextView, a ProgressBar, a Group, a RecyclerView and
 * several input, text and image views. Callers get a binding from inflate or bind. bind checks the
 * children in a fixed order and throws at the first absent one, so a returned binding never holds
 * a null field. The binding keeps no other state and adds no listeners.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;
import com.iflytek.clst.component_skillup.widget.TranslatorToolView;
import com.iflytek.ksf.component.phonetic.PhoneticTextView;

/** Binds su_activity_translator: a ConstraintLayout root and its 24 views looked up by id. */
public final class SuActivityTranslatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout separate from rootView; bind finds it among the root's descendants,
   * not as the root itself.
   */
  @NonNull
  public final ConstraintLayout cusToolBar;

  @NonNull
  public final FrameLayout returnRoot;

  @NonNull
  public final TextView chineseView;

  @NonNull
  public final ImageView swapBtn;

  @NonNull
  public final TextView expandView;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView recordingInput;

  @NonNull
  public final TranslatorToolView topToolView;

  @NonNull
  public final TextView translatedTv;

  @NonNull
  public final PhoneticTextView pinyinTv;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final Group bottomToolGroup;

  @NonNull
  public final TranslatorToolView bottomToolView;

  @NonNull
  public final FrameLayout studyBtn;

  @NonNull
  public final TextView studyTv;

  @NonNull
  public final LinearLayout recentLayout;

  @NonNull
  public final TextView clearRecent;

  @NonNull
  public final RecyclerView recentLogRv;

  @NonNull
  public final FrameLayout waveLayout;

  @NonNull
  public final ImageView commonWaveView;

  @NonNull
  public final TextView remainTxt;

  @NonNull
  public final TextView commonOk;

  /**
   * The 24 view parameters after rootView are assigned in the same order that bind looks the views
   * up and passes them.
   */
  private SuActivityTranslatorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cusToolBar, @NonNull FrameLayout returnRoot, @NonNull TextView chineseView, @NonNull ImageView swapBtn, @NonNull TextView expandView, @NonNull EditText inputEt, @NonNull ImageView clearBtn, @NonNull TextView countText, @NonNull ImageView recordingInput, @NonNull TranslatorToolView topToolView, @NonNull TextView translatedTv, @NonNull PhoneticTextView pinyinTv, @NonNull ProgressBar loadingPb, @NonNull Group bottomToolGroup, @NonNull TranslatorToolView bottomToolView, @NonNull FrameLayout studyBtn, @NonNull TextView studyTv, @NonNull LinearLayout recentLayout, @NonNull TextView clearRecent, @NonNull RecyclerView recentLogRv, @NonNull FrameLayout waveLayout, @NonNull ImageView commonWaveView, @NonNull TextView remainTxt, @NonNull TextView commonOk) {
    this.rootView = rootView;
    this.cusToolBar = cusToolBar;
    this.returnRoot = returnRoot;
    this.chineseView = chineseView;
    this.swapBtn = swapBtn;
    this.expandView = expandView;
    this.inputEt = inputEt;
    this.clearBtn = clearBtn;
    this.countText = countText;
    this.recordingInput = recordingInput;
    this.topToolView = topToolView;
    this.translatedTv = translatedTv;
    this.pinyinTv = pinyinTv;
    this.loadingPb = loadingPb;
    this.bottomToolGroup = bottomToolGroup;
    this.bottomToolView = bottomToolView;
    this.studyBtn = studyBtn;
    this.studyTv = studyTv;
    this.recentLayout = recentLayout;
    this.clearRecent = clearRecent;
    this.recentLogRv = recentLogRv;
    this.waveLayout = waveLayout;
    this.commonWaveView = commonWaveView;
    this.remainTxt = remainTxt;
    this.commonOk = commonOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top-level view given to bind, not cusToolBar, even though both are
    // ConstraintLayouts.
    return rootView;
  }

  @NonNull
  public static SuActivityTranslatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityTranslatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root rather than the parent. The
    // addView below then attaches on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.su_activity_translator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityTranslatorBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-four lookups share one id variable. A break at commonWaveView, for example, follows
    // twenty-two successful lookups and leaves id at R.id.commonWaveView, so remainTxt and
    // commonOk are never checked.
    missingId: {
      id = R.id.cusToolBar;
      ConstraintLayout cusToolBar = ViewBindings.findChildViewById(rootView, id);
      if (cusToolBar == null) {
        break missingId;
      }

      id = R.id.returnRoot;
      FrameLayout returnRoot = ViewBindings.findChildViewById(rootView, id);
      if (returnRoot == null) {
        break missingId;
      }

      id = R.id.chineseView;
      TextView chineseView = ViewBindings.findChildViewById(rootView, id);
      if (chineseView == null) {
        break missingId;
      }

      id = R.id.swapBtn;
      ImageView swapBtn = ViewBindings.findChildViewById(rootView, id);
      if (swapBtn == null) {
        break missingId;
      }

      id = R.id.expandView;
      TextView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      // Cast to EditText on assignment; a plain TextView under this id would throw
      // ClassCastException rather than reach the missing-id message.
      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.clearBtn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.recordingInput;
      ImageView recordingInput = ViewBindings.findChildViewById(rootView, id);
      if (recordingInput == null) {
        break missingId;
      }

      // topToolView and bottomToolView share a type and differ only by id, so the layout ids alone
      // decide which view each field gets.
      id = R.id.topToolView;
      TranslatorToolView topToolView = ViewBindings.findChildViewById(rootView, id);
      if (topToolView == null) {
        break missingId;
      }

      id = R.id.translatedTv;
      TextView translatedTv = ViewBindings.findChildViewById(rootView, id);
      if (translatedTv == null) {
        break missingId;
      }

      // PhoneticTextView is a custom view type; a view of another class under this id fails with
      // ClassCastException here.
      id = R.id.pinyinTv;
      PhoneticTextView pinyinTv = ViewBindings.findChildViewById(rootView, id);
      if (pinyinTv == null) {
        break missingId;
      }

      id = R.id.loadingPb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      // The Group counts as a required view; if it is absent, bind fails even though the group
      // draws nothing itself.
      id = R.id.bottomToolGroup;
      Group bottomToolGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolGroup == null) {
        break missingId;
      }

      id = R.id.bottomToolView;
      TranslatorToolView bottomToolView = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolView == null) {
        break missingId;
      }

      id = R.id.studyBtn;
      FrameLayout studyBtn = ViewBindings.findChildViewById(rootView, id);
      if (studyBtn == null) {
        break missingId;
      }

      id = R.id.studyTv;
      TextView studyTv = ViewBindings.findChildViewById(rootView, id);
      if (studyTv == null) {
        break missingId;
      }

      id = R.id.recentLayout;
      LinearLayout recentLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentLayout == null) {
        break missingId;
      }

      id = R.id.clearRecent;
      TextView clearRecent = ViewBindings.findChildViewById(rootView, id);
      if (clearRecent == null) {
        break missingId;
      }

      id = R.id.recentLogRv;
      RecyclerView recentLogRv = ViewBindings.findChildViewById(rootView, id);
      if (recentLogRv == null) {
        break missingId;
      }

      id = R.id.waveLayout;
      FrameLayout waveLayout = ViewBindings.findChildViewById(rootView, id);
      if (waveLayout == null) {
        break missingId;
      }

      id = R.id.commonWaveView;
      ImageView commonWaveView = ViewBindings.findChildViewById(rootView, id);
      if (commonWaveView == null) {
        break missingId;
      }

      id = R.id.remainTxt;
      TextView remainTxt = ViewBindings.findChildViewById(rootView, id);
      if (remainTxt == null) {
        break missingId;
      }

      // Final lookup; construction happens only once this also succeeds.
      id = R.id.commonOk;
      TextView commonOk = ViewBindings.findChildViewById(rootView, id);
      if (commonOk == null) {
        break missingId;
      }

      // Every argument is known to be non-null here; the root must be a ConstraintLayout for the
      // cast.
      return new SuActivityTranslatorBinding((ConstraintLayout) rootView, cusToolBar, returnRoot, chineseView, swapBtn, expandView, inputEt, clearBtn, countText, recordingInput, topToolView, translatedTv, pinyinTv, loadingPb, bottomToolGroup, bottomToolView, studyBtn, studyTv, recentLayout, clearRecent, recentLogRv, waveLayout, commonWaveView, remainTxt, commonOk);
    }
    // Converts the last id tried into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
