/*
 * Backs su_fragment_study_rank_common with a data binding that holds three views and has nothing
 * to observe or bind. The constructor finds the views on the root, tags the root, and requests one
 * rebind. That rebind's executeBindings does nothing, and setVariable accepts no variable id.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.clst.component_skillup.R;

/** The binding of su_fragment_study_rank_common; the layout has no variables to bind. */
public class SuFragmentStudyRankCommonBindingImpl extends SuFragmentStudyRankCommonBinding {
  public SuFragmentStudyRankCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 0 is the number of observed local fields, so onFieldChange is never called for a real
    // field. findViewById also matches the root itself.
    super(bindingComponent, root, 0,
        (TextView) root.findViewById(R.id.descText),
        (TextView) root.findViewById(R.id.rankingText),
        (RecyclerView) root.findViewById(R.id.studyCommunityRv));
    root.setTag(null);
    // The layout's own tag is cleared first, then the root is tagged with this binding. Finding
    // the binding again from the view relies on that tag.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
