/*
 * Binds a PK result screen to two PKTrainLogResultEntity values: one for the user and one for the
 * opponent. The constructor maps the inflated hierarchy into a 25-slot array and hands the views
 * to the base class. It then clears tags on the expression-bound views and calls invalidateAll, so
 * the first pass writes every view. Each setter stores its entity, sets its own dirty bit (0x1
 * opponent, 0x2 user) and requests a rebind. executeBindings takes and clears the bits under the
 * lock. It then refreshes only the side whose bit, or the shared 0x4 bit, is set: texts through
 * TextViewBindingAdapter.setText, and result status through AdaptersKt.sideMark and centerBg.
 */
package com.iflytek.clst.component_pk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.BR;
import com.iflytek.clst.component_pk.R;

public class PkFragmentArenaPkResultBindingImpl extends PkFragmentArenaPkResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 10 to 24 are views that only carry
        // an id. Slots 0 to 9 are the root and the expression-bound views, which are found through
        // their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 10);
        sViewsWithIds.put(R.id.space, 11);
        sViewsWithIds.put(R.id.topView, 12);
        sViewsWithIds.put(R.id.containerView, 13);
        sViewsWithIds.put(R.id.userAvatarViewAv, 14);
        sViewsWithIds.put(R.id.opponentAvatarAv, 15);
        sViewsWithIds.put(R.id.trophyLL, 16);
        sViewsWithIds.put(R.id.glareBg, 17);
        sViewsWithIds.put(R.id.bottomView, 18);
        sViewsWithIds.put(R.id.strCount, 19);
        sViewsWithIds.put(R.id.strRate, 20);
        sViewsWithIds.put(R.id.divideLineV, 21);
        sViewsWithIds.put(R.id.strOppCount, 22);
        sViewsWithIds.put(R.id.strOppRate, 23);
        sViewsWithIds.put(R.id.tryAgainBtn, 24);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PkFragmentArenaPkResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array, one slot for each index 0 to 24. A view added with
        // a new slot needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private PkFragmentArenaPkResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange returns false.
        // The casts must follow the base constructor's parameter order. Swapping two arguments of
        // the same type would compile and silently bind the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.iflytek.clst.component_pk.widget.ArenaAvatarView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Space) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (com.iflytek.clst.component_pk.widget.ArenaAvatarView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // Only the views indexed 0 to 9 had binding tags. Clearing them here leaves the tag free
        // for other uses once the mapping is done.
        this.leftWinMark.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.oppoCountTv.setTag(null);
        this.oppoRateTv.setTag(null);
        this.opponentNameText.setTag(null);
        this.resultStatusMark.setTag(null);
        this.rightWinMark.setTag(null);
        this.userCountTv.setTag(null);
        this.userNameText.setTag(null);
        this.userRateTv.setTag(null);
        // Ties the root view to this binding so that later bind or getBinding calls on it can find
        // this instance.
        setRootTag(root);
        // Needed because nothing else marks the views dirty at construction. With no data set yet,
        // both sides are written with null texts and status 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the all-views bit and overlaps both masks used in executeBindings. For
                // example, 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4, so both the user and opponent
                // branches run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until the next executeBindings resets the
            // flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a variable id this layout does not declare, so callers can tell nothing
     * was set. A value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.opponentData == variableId) {
            setOpponentData((com.iflytek.clst.component_pk.api.PKTrainLogResultEntity) variable);
        }
        else if (BR.userData == variableId) {
            setUserData((com.iflytek.clst.component_pk.api.PKTrainLogResultEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOpponentData(@Nullable com.iflytek.clst.component_pk.api.PKTrainLogResultEntity OpponentData) {
        // Stores the entity, then marks only bit 0x1. The rebind that follows therefore touches
        // the opponent's views and leaves the user's views as they were.
        this.mOpponentData = OpponentData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.opponentData);
        super.requestRebind();
    }
    @Override
    public void setUserData(@Nullable com.iflytek.clst.component_pk.api.PKTrainLogResultEntity UserData) {
        // Same pattern with bit 0x2, which limits the next pass to the user's views, the center
        // mark and the left mark.
        this.mUserData = UserData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A setter that runs during this pass then
        // marks a fresh pass rather than having its bit cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what get written when an entity is null: texts become null and the
        // status becomes 0, so the old values do not remain on screen.
        int opponentDataResultStatus = 0;
        java.lang.String opponentDataCorrectRate = null;
        java.lang.String opponentDataUserName = null;
        java.lang.String opponentDataCorrectCount = null;
        int userDataResultStatus = 0;
        java.lang.String userDataCorrectCount = null;
        com.iflytek.clst.component_pk.api.PKTrainLogResultEntity opponentData = mOpponentData;
        com.iflytek.clst.component_pk.api.PKTrainLogResultEntity userData = mUserData;
        java.lang.String userDataCorrectRate = null;
        java.lang.String userDataUserName = null;

        // Mask 0x5 is the opponent bit plus the all-views bit. For example, after only setUserData
        // the flags are 0x2, and 0x2 & 0x5 = 0, so the opponent getters are not called.
        if ((dirtyFlags & 0x5L) != 0) {



                if (opponentData != null) {
                    // read opponentData.resultStatus
                    opponentDataResultStatus = opponentData.getResultStatus();
                    // read opponentData.correctRate
                    opponentDataCorrectRate = opponentData.getCorrect_rate();
                    // read opponentData.UserName
                    opponentDataUserName = opponentData.getUser_name();
                    // read opponentData.correctCount
                    opponentDataCorrectCount = opponentData.getCorrect_count();
                }
        }
        // Mask 0x6 is the user bit plus the all-views bit, so a change to the opponent alone (0x1)
        // skips this read.
        if ((dirtyFlags & 0x6L) != 0) {



                if (userData != null) {
                    // read userData.correctCount
                    userDataCorrectCount = userData.getCorrect_count();
                    // read userData.correctRate
                    userDataCorrectRate = userData.getCorrect_rate();
                    // read userData.UserName
                    userDataUserName = userData.getUser_name();
                    // read userData.resultStatus
                    userDataResultStatus = userData.getResultStatus();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The user's status drives two views, the left mark and the center resultStatusMark.
            // The opponent's status only drives the right mark.
            com.iflytek.clst.component_pk.arena.AdaptersKt.sideMark(this.leftWinMark, userDataResultStatus);
            com.iflytek.clst.component_pk.arena.AdaptersKt.centerBg(this.resultStatusMark, userDataResultStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userCountTv, userDataCorrectCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, userDataUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userRateTv, userDataCorrectRate);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oppoCountTv, opponentDataCorrectCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oppoRateTv, opponentDataCorrectRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.opponentNameText, opponentDataUserName);
            com.iflytek.clst.component_pk.arena.AdaptersKt.sideMark(this.rightWinMark, opponentDataResultStatus);
        }
    }
    /**
     * The all-ones start value is replaced by 0x4 when the constructor calls invalidateAll, before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): opponentData
        flag 1 (0x2L): userData
    flag mapping end*/
}
