/*
 * Backs the user-level dialog's binding with a table from view id to slot. Construction fills the
 * superclass's eight view fields from those slots once and then starts a rebind cycle that updates
 * nothing. mDirtyFlags is the only mutable state. invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reads it, each under the instance lock. The layout has no variables and
 * no observed fields, so a rebind changes no view.
 */
package com.iflytek.clst.component_pk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;

/**
 * Binds pk_dialog_arena_user_level: no variables, every view found by its id (what the binding compiler generates
 * for a data-binding layout without expressions).
 */
public class PkDialogArenaUserLevelBindingImpl extends PkDialogArenaUserLevelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot that mapBindings fills for that id. Slot 0 is the root, which is
        // why 9 slots are passed below for eight ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.closeIb, 1);
        sViewsWithIds.put(R.id.countTv, 2);
        sViewsWithIds.put(R.id.guideline1, 3);
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.nextCountTv, 5);
        sViewsWithIds.put(R.id.rankCountry, 6);
        sViewsWithIds.put(R.id.rankSchool, 7);
        sViewsWithIds.put(R.id.rankTv, 8);
    }

    public PkDialogArenaUserLevelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PkDialogArenaUserLevelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        // The root's layout tag is cleared first, and then this binding is stored on the root, so
        // DataBindingUtil.getBinding can find it from that view later.
        setRootTag(root);
        // Java runs the field initializer after super returns, so mDirtyFlags is all ones at this
        // point. This call replaces it with 0x1, and a bind stays pending until executeBindings
        // runs and sets the flags to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
