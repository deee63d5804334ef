/*
 * Exposes three views of the su_fragment_study_rank_common layout through the data-binding library
 * rather than plain view lookup. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The overloads that
 * take no component fill in DataBindingUtil.getDefaultComponent(). The class is abstract, and the
 * object returned is the concrete subclass the library maps to this layout id.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.clst.component_skillup.R;

public abstract class SuFragmentStudyRankCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView rankingText;

  @NonNull
  public final RecyclerView studyCommunityRv;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding, which sizes its array of
   * observed-variable listeners from it; the three views are stored only after super returns.
   */
  protected SuFragmentStudyRankCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descText, TextView rankingText, RecyclerView studyCommunityRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descText = descText;
    this.rankingText = rankingText;
    this.studyCommunityRv = studyCommunityRv;
  }

  @NonNull
  public static SuFragmentStudyRankCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so any component registered through
    // DataBindingUtil.setDefaultComponent is applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuFragmentStudyRankCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes to the library unchanged, unlike the view-binding classes here, which
    // inflate detached and add the view themselves.
    return ViewDataBinding.<SuFragmentStudyRankCommonBinding>inflateInternal(inflater, R.layout.su_fragment_study_rank_common, root, attachToRoot, component);
  }

  @NonNull
  public static SuFragmentStudyRankCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuFragmentStudyRankCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, matching the one-argument overload above.
    return ViewDataBinding.<SuFragmentStudyRankCommonBinding>inflateInternal(inflater, R.layout.su_fragment_study_rank_common, null, false, component);
  }

  public static SuFragmentStudyRankCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuFragmentStudyRankCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; the layout id tells the library
    // which binding class to create.
    return (SuFragmentStudyRankCommonBinding)bind(component, view, R.layout.su_fragment_study_rank_common);
  }
}
