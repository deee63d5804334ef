/*
 * Binds the pk_dialog_arena_interrupt layout through Android data binding, with two TextViews
 * (content, sureAction) taken from the view tree by id. The public constructor walks the tree once
 * through mapBindings, and the private one passes the found views to the base class and tags the
 * root. It then marks the binding dirty. Since the layout declares no variables and no
 * observables, a rebind only clears the dirty flag, and variable and field-change calls are always
 * rejected.
 */
package com.iflytek.clst.component_pk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;

/**
 * Binds pk_dialog_arena_interrupt: no variables, every view found by its id (what the binding compiler generates
 * for a data-binding layout without expressions).
 */
public class PkDialogArenaInterruptBindingImpl extends PkDialogArenaInterruptBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The value is each view's index in the bindings array; index 0 is reserved for the root,
        // so content goes to 1 and sureAction to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.sureAction, 2);
    }

    public PkDialogArenaInterruptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array mapBindings fills: slot 0 the root, then one slot per entry
        // of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PkDialogArenaInterruptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, matching an onFieldChange
        // that never reacts.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view so the binding can later be found from
        // that view.
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of mDirtyFlags is
        // narrowed to bit 0 and a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for the invalidate-all case; no variables means there is no other
                // bit to set.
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
        // Always false, because the layout declares no variables for any id to match.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the dirty flag is cleared, since there are no expressions to evaluate;
            // afterwards hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set and is narrowed to 0x1 by the constructor's invalidateAll; every
     * access is under the binding's own lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
