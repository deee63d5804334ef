/*
 * Wires the arena user-preview buttons to an ArenaViewModel. The constructor maps 14 slots and
 * creates three OnClickListener objects, each carrying this class as its listener and a source id
 * of 1, 2 or 3. invalidateAll then sets bit 0x2, so the first executeBindings attaches the
 * listeners to btnOk, rankRoot and questionRoot. A click comes back through
 * _internalCallbackOnClick with its source id. That method reads mViewModel at click time and
 * calls onChallengeClick, onRatingClick or onQuestionClick on it. Because the view model is read
 * on each click, setViewModel only records bit 0x1 and causes no listener to be reattached.
 */
package com.iflytek.clst.component_pk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.BR;
import com.iflytek.clst.component_pk.R;

public class PkFragmentArenaUserPreviewBindingImpl extends PkFragmentArenaUserPreviewBinding implements com.iflytek.clst.component_pk.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 13 are views that only carry an id. Slots 0 to 3 are the root, btnOk,
        // rankRoot and questionRoot, which are found through their tags.
        sViewsWithIds.put(R.id.ruleTv, 4);
        sViewsWithIds.put(R.id.svRules, 5);
        sViewsWithIds.put(R.id.ruleDetailTv, 6);
        sViewsWithIds.put(R.id.innerCRoot, 7);
        sViewsWithIds.put(R.id.trophyIv, 8);
        sViewsWithIds.put(R.id.innerQRoot, 9);
        sViewsWithIds.put(R.id.questionIv, 10);
        sViewsWithIds.put(R.id.userInfoRoot, 11);
        sViewsWithIds.put(R.id.userNikeName, 12);
        sViewsWithIds.put(R.id.userAvatarAv, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public PkFragmentArenaUserPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PkFragmentArenaUserPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parameter order of PkFragmentArenaUserPreviewBinding's
        // constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (com.iflytek.clst.component_pk.widget.ArenaAvatarView) bindings[13]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.btnOk.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionRoot.setTag(null);
        this.rankRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.iflytek.clst.component_pk.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.iflytek.clst.component_pk.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.iflytek.clst.component_pk.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so this call is what makes the
                // listeners get set.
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
            setViewModel((com.iflytek.clst.component_pk.arena.ArenaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.iflytek.clst.component_pk.arena.ArenaViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings. Setting a new view model leaves the
            // views alone, and clicks pick it up on their own.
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
        com.iflytek.clst.component_pk.arena.ArenaViewModel viewModel = mViewModel;

        // For example, flags of 0x1 alone give 0x1 & 0x2 = 0, so the pass does nothing. Only
        // invalidateAll re-sets the three listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnOk.setOnClickListener(mCallback1);
            this.questionRoot.setOnClickListener(mCallback3);
            this.rankRoot.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read at click time, so a view model set after binding is still reached. While it is
        // null, clicks are ignored.
        com.iflytek.clst.component_pk.arena.ArenaViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A source id other than 1, 2 or 3 matches no case and does nothing.
        switch(sourceId) {
            case 3: {
                // viewModel.onQuestionClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onQuestionClick();
                }
                break;
            }
            case 1: {
                // viewModel.onChallengeClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onChallengeClick();
                }
                break;
            }
            case 2: {
                // viewModel.onRatingClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRatingClick();
                }
                break;
            }
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
