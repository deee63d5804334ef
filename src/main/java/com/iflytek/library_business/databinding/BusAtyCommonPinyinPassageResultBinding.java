/*
 * Gives typed access to the bus_aty_common_pinyin_passage_result layout under a LinearLayout root:
 * two included layouts wrapped by their own bindings, five TextViews, two CommonPinyinTextViews, a
 * CommonSpeakerView, three LinearLayouts and a RecyclerView. bind resolves the ids in a fixed
 * order, building each nested binding as soon as its include is found, and returns the holder only
 * when all fourteen are present; the first absent id ends the lookups with a NullPointerException
 * naming it.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.CommonPinyinTextView;
import com.iflytek.library_business.widget.CommonSpeakerView;

/**
 * Binding for bus_aty_common_pinyin_passage_result.
 */
public final class BusAtyCommonPinyinPassageResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of an included header layout; reach its views through its own fields rather than as a
   * view.
   */
  @NonNull
  public final BusCommonResultHeader2Binding busPaResultsHeader;

  /**
   * Same nested binding type and id as the comment container of the most-result page layout.
   */
  @NonNull
  public final BusLayoutCommentContainerBinding busCommonContainer;

  /**
   * accuracyText, fluencyText and completionText are plain TextViews; this class only holds them
   * and sets no text.
   */
  @NonNull
  public final TextView accuracyText;

  @NonNull
  public final TextView fluencyText;

  @NonNull
  public final TextView completionText;

  @NonNull
  public final CommonPinyinTextView busPasPinyinResultTitle;

  @NonNull
  public final CommonPinyinTextView busPasPinyinResultContent;

  @NonNull
  public final CommonSpeakerView busPaResultSpeaker;

  /**
   * aiInsightRoot, aiFeedbackRoot and aiErrorWordsRoot are all required by bind, so the layout
   * must define them even if a screen leaves some empty; this class never changes their
   * visibility.
   */
  @NonNull
  public final LinearLayout aiInsightRoot;

  @NonNull
  public final TextView aiAnalysisContent;

  @NonNull
  public final LinearLayout aiFeedbackRoot;

  @NonNull
  public final TextView aiFeedbackContent;

  @NonNull
  public final LinearLayout aiErrorWordsRoot;

  /**
   * This class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView errorWordsRv;

  /**
   * Private; bind is its only caller and passes only references it has already checked.
   */
  private BusAtyCommonPinyinPassageResultBinding(@NonNull LinearLayout rootView, @NonNull BusCommonResultHeader2Binding busPaResultsHeader, @NonNull BusLayoutCommentContainerBinding busCommonContainer, @NonNull TextView accuracyText, @NonNull TextView fluencyText, @NonNull TextView completionText, @NonNull CommonPinyinTextView busPasPinyinResultTitle, @NonNull CommonPinyinTextView busPasPinyinResultContent, @NonNull CommonSpeakerView busPaResultSpeaker, @NonNull LinearLayout aiInsightRoot, @NonNull TextView aiAnalysisContent, @NonNull LinearLayout aiFeedbackRoot, @NonNull TextView aiFeedbackContent, @NonNull LinearLayout aiErrorWordsRoot, @NonNull RecyclerView errorWordsRv) {
    this.rootView = rootView;
    this.busPaResultsHeader = busPaResultsHeader;
    this.busCommonContainer = busCommonContainer;
    this.accuracyText = accuracyText;
    this.fluencyText = fluencyText;
    this.completionText = completionText;
    this.busPasPinyinResultTitle = busPasPinyinResultTitle;
    this.busPasPinyinResultContent = busPasPinyinResultContent;
    this.busPaResultSpeaker = busPaResultSpeaker;
    this.aiInsightRoot = aiInsightRoot;
    this.aiAnalysisContent = aiAnalysisContent;
    this.aiFeedbackRoot = aiFeedbackRoot;
    this.aiFeedbackContent = aiFeedbackContent;
    this.aiErrorWordsRoot = aiErrorWordsRoot;
    this.errorWordsRv = errorWordsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusAtyCommonPinyinPassageResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusAtyCommonPinyinPassageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root rather than the parent; a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.bus_aty_common_pinyin_passage_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusAtyCommonPinyinPassageResultBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it naming the first missing view; the
    // header include is checked first and errorWordsRv last.
    missingId: {
      id = R.id.busPaResultsHeader;
      // Found as a plain View, then wrapped by the header's binding on the next step, so its inner
      // views are reached through busPaResultsHeader's fields.
      View busPaResultsHeader_ = ViewBindings.findChildViewById(rootView, id);
      if (busPaResultsHeader_ == null) {
        break missingId;
      }
      BusCommonResultHeader2Binding busPaResultsHeader = BusCommonResultHeader2Binding.bind(busPaResultsHeader_);

      id = R.id.busCommonContainer;
      View busCommonContainer_ = ViewBindings.findChildViewById(rootView, id);
      if (busCommonContainer_ == null) {
        break missingId;
      }
      BusLayoutCommentContainerBinding busCommonContainer = BusLayoutCommentContainerBinding.bind(busCommonContainer_);

      id = R.id.accuracyText;
      TextView accuracyText = ViewBindings.findChildViewById(rootView, id);
      if (accuracyText == null) {
        break missingId;
      }

      id = R.id.fluencyText;
      TextView fluencyText = ViewBindings.findChildViewById(rootView, id);
      if (fluencyText == null) {
        break missingId;
      }

      id = R.id.completionText;
      TextView completionText = ViewBindings.findChildViewById(rootView, id);
      if (completionText == null) {
        break missingId;
      }

      id = R.id.busPasPinyinResultTitle;
      // The variable's type fixes the cast, so a view of another class under this id throws
      // ClassCastException rather than a missing-id error.
      CommonPinyinTextView busPasPinyinResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (busPasPinyinResultTitle == null) {
        break missingId;
      }

      id = R.id.busPasPinyinResultContent;
      CommonPinyinTextView busPasPinyinResultContent = ViewBindings.findChildViewById(rootView, id);
      if (busPasPinyinResultContent == null) {
        break missingId;
      }

      id = R.id.busPaResultSpeaker;
      CommonSpeakerView busPaResultSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (busPaResultSpeaker == null) {
        break missingId;
      }

      id = R.id.aiInsightRoot;
      LinearLayout aiInsightRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiInsightRoot == null) {
        break missingId;
      }

      id = R.id.aiAnalysisContent;
      TextView aiAnalysisContent = ViewBindings.findChildViewById(rootView, id);
      if (aiAnalysisContent == null) {
        break missingId;
      }

      id = R.id.aiFeedbackRoot;
      LinearLayout aiFeedbackRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiFeedbackRoot == null) {
        break missingId;
      }

      id = R.id.aiFeedbackContent;
      TextView aiFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (aiFeedbackContent == null) {
        break missingId;
      }

      id = R.id.aiErrorWordsRoot;
      LinearLayout aiErrorWordsRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiErrorWordsRoot == null) {
        break missingId;
      }

      id = R.id.errorWordsRv;
      RecyclerView errorWordsRv = ViewBindings.findChildViewById(rootView, id);
      if (errorWordsRv == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups pass; the cast requires the layout root to be a
      // LinearLayout.
      return new BusAtyCommonPinyinPassageResultBinding((LinearLayout) rootView, busPaResultsHeader, busCommonContainer, accuracyText, fluencyText, completionText, busPasPinyinResultTitle, busPasPinyinResultContent, busPaResultSpeaker, aiInsightRoot, aiAnalysisContent, aiFeedbackRoot, aiFeedbackContent, aiErrorWordsRoot, errorWordsRv);
    }
    // Turns the int id into its package:type/name form so the message names the view, for example
    // the full name of errorWordsRv when that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
