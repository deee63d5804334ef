/*
 * Routes data binding requests for this module's six layouts to their generated binding classes.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns a layout resource id into a local constant from 1 to 6.
 * The view's tag is then checked against the expected string before the matching Impl is built,
 * and unknown ids give null. getLayoutId and convertBrIdToString do the reverse lookups, from tag
 * to layout id and from variable id to name. collectDependencies lists the mappers of the
 * libraries this module builds on.
 */
package com.iflytek.clst.component_pk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.databinding.PkDialogArenaInterruptBindingImpl;
import com.iflytek.clst.component_pk.databinding.PkDialogArenaQuitBindingImpl;
import com.iflytek.clst.component_pk.databinding.PkDialogArenaUserLevelBindingImpl;
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaPkResultBindingImpl;
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaUserPreviewBindingImpl;
import com.iflytek.clst.component_pk.databinding.PkItemArenaSingleSelectionBoxBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 布局绑定实现类，DataBinding框架自动生成
 * 具体作用为底层数据类与View层布局的绑定对应。
 * The type Data binder mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean not found.
   */
  private static final int LAYOUT_PKDIALOGARENAINTERRUPT = 1;

  private static final int LAYOUT_PKDIALOGARENAQUIT = 2;

  private static final int LAYOUT_PKDIALOGARENAUSERLEVEL = 3;

  private static final int LAYOUT_PKFRAGMENTARENAPKRESULT = 4;

  private static final int LAYOUT_PKFRAGMENTARENAUSERPREVIEW = 5;

  private static final int LAYOUT_PKITEMARENASINGLESELECTIONBOX = 6;

  /**
   * Maps R.layout ids to the local constants used by the switch in getDataBinder; capacity 6
   * matches the six entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_dialog_arena_interrupt, LAYOUT_PKDIALOGARENAINTERRUPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_dialog_arena_quit, LAYOUT_PKDIALOGARENAQUIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_dialog_arena_user_level, LAYOUT_PKDIALOGARENAUSERLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_fragment_arena_pk_result, LAYOUT_PKFRAGMENTARENAPKRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_fragment_arena_user_preview, LAYOUT_PKFRAGMENTARENAUSERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_item_arena_single_selection_box, LAYOUT_PKITEMARENASINGLESELECTIONBOX);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout outside the table gives 0 here and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PKDIALOGARENAINTERRUPT: {
          // Each case accepts only the exact tag string for its layout, and any other tag throws,
          // so a view inflated from another layout is never bound as this one.
          if("layout/pk_dialog_arena_interrupt_0".equals(tag)) {
            return new PkDialogArenaInterruptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_dialog_arena_interrupt is invalid. Received: " + tag);
        }
        case  LAYOUT_PKDIALOGARENAQUIT: {
          // Example: R.layout.pk_dialog_arena_quit looks up 2 and lands here, and a root tagged
          // layout/pk_dialog_arena_quit_0 yields a PkDialogArenaQuitBindingImpl.
          if("layout/pk_dialog_arena_quit_0".equals(tag)) {
            return new PkDialogArenaQuitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_dialog_arena_quit is invalid. Received: " + tag);
        }
        case  LAYOUT_PKDIALOGARENAUSERLEVEL: {
          if("layout/pk_dialog_arena_user_level_0".equals(tag)) {
            return new PkDialogArenaUserLevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_dialog_arena_user_level is invalid. Received: " + tag);
        }
        case  LAYOUT_PKFRAGMENTARENAPKRESULT: {
          if("layout/pk_fragment_arena_pk_result_0".equals(tag)) {
            return new PkFragmentArenaPkResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_fragment_arena_pk_result is invalid. Received: " + tag);
        }
        case  LAYOUT_PKFRAGMENTARENAUSERPREVIEW: {
          if("layout/pk_fragment_arena_user_preview_0".equals(tag)) {
            return new PkFragmentArenaUserPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_fragment_arena_user_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_PKITEMARENASINGLESELECTIONBOX: {
          if("layout/pk_item_arena_single_selection_box_0".equals(tag)) {
            return new PkItemArenaSingleSelectionBoxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pk_item_arena_single_selection_box is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input gives null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout this only checks that the first root has a tag. Every path still returns
    // null, so none of these layouts is bound from several roots here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag strings checked in getDataBinder; for example,
    // layout/pk_dialog_arena_quit_0 returns R.layout.pk_dialog_arena_quit.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 3 give the names in InnerBrLookup, matching the BR constants; any other id gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.iflytek.library_business.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes fill their tables only when sKeys is first accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "opponentData");
      sKeys.put(2, "userData");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/pk_dialog_arena_interrupt_0", R.layout.pk_dialog_arena_interrupt);
      sKeys.put("layout/pk_dialog_arena_quit_0", R.layout.pk_dialog_arena_quit);
      sKeys.put("layout/pk_dialog_arena_user_level_0", R.layout.pk_dialog_arena_user_level);
      sKeys.put("layout/pk_fragment_arena_pk_result_0", R.layout.pk_fragment_arena_pk_result);
      sKeys.put("layout/pk_fragment_arena_user_preview_0", R.layout.pk_fragment_arena_user_preview);
      sKeys.put("layout/pk_item_arena_single_selection_box_0", R.layout.pk_item_arena_single_selection_box);
    }
  }
}
