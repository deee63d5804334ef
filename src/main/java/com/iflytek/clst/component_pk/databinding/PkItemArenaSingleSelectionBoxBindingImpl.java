/*
 * Renders one selectable answer from a SelectItemViewModel. The content string fills the text
 * view, and the status int is passed to AdaptersKt to pick the status icon, text color and
 * container background. All four views are found through their tags, in slots 0 to 3. setViewModel
 * sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings redraws all four views when either
 * bit is set, reading the view model only during that pass.
 */
package com.iflytek.clst.component_pk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.BR;

public class PkItemArenaSingleSelectionBoxBindingImpl extends PkItemArenaSingleSelectionBoxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view here is reached by id alone. Every slot is filled through a binding
        // tag.
        sViewsWithIds = null;
    }

    public PkItemArenaSingleSelectionBoxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: 0 rootRl, 1 contentRootRl, 2 content, 3 answerStatusIv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PkItemArenaSingleSelectionBoxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // All four views carried binding tags, and each is cleared once mapping is done.
        this.answerStatusIv.setTag(null);
        this.content.setTag(null);
        this.contentRootRl.setTag(null);
        this.rootRl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.iflytek.clst.component_pk.arena.chips.selectitem.SelectItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.iflytek.clst.component_pk.arena.chips.selectitem.SelectItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContent = null;
        // When the view model is null, the text is set to null and status 0 is passed to the three
        // status adapters.
        int viewModelStatus = 0;
        com.iflytek.clst.component_pk.arena.chips.selectitem.SelectItemViewModel viewModel = mViewModel;

        // Mask 0x3 covers both bits, so any setViewModel call or invalidateAll redraws everything.
        // Changes made inside an already set view model are not observed, because there are 0
        // local fields and onFieldChange returns false. The item only updates when setViewModel or
        // invalidateAll is called again.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                    // read viewModel.status
                    viewModelStatus = viewModel.getStatus();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same status value drives the icon, the text color and the container background.
            // These three therefore always show one consistent state.
            com.iflytek.clst.component_pk.arena.AdaptersKt.selectItemImageStatus(this.answerStatusIv, viewModelStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelContent);
            com.iflytek.clst.component_pk.arena.AdaptersKt.selectTextColor(this.content, viewModelStatus);
            com.iflytek.clst.component_pk.arena.AdaptersKt.selectItemBg(this.contentRootRl, viewModelStatus);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
