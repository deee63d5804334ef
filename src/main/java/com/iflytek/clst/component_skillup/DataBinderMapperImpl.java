/*
 * Maps layout resource ids to binding classes for the skill-up module;
 * su_fragment_study_rank_common is the only layout in its table. getDataBinder turns a root view
 * carrying the right tag into its binding, and getLayoutId turns a tag back into a layout id.
 * collectDependencies returns the base-adapters mapper alongside this one.
 */
package com.iflytek.clst.component_skillup;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_skillup.databinding.SuFragmentStudyRankCommonBindingImpl;

import java.util.ArrayList;
import java.util.List;

/** The skill-up module's data-binding layouts and their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SUFRAGMENTSTUDYRANKCOMMON = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.su_fragment_study_rank_common, LAYOUT_SUFRAGMENTSTUDYRANKCOMMON);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, so the > 0 test sends every layout not in
    // the table straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_SUFRAGMENTSTUDYRANKCOMMON) {
        // The tag must match exactly. A view of this layout carrying any other tag throws instead
        // of returning null.
        if ("layout/su_fragment_study_rank_common_0".equals(tag)) {
          return new SuFragmentStudyRankCommonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for su_fragment_study_rank_common is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This form, for several root views, always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/su_fragment_study_rank_common_0".equals(tag) ? R.layout.su_fragment_study_rank_common : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 has a name here, _all; every other id yields null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
