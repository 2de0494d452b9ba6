/*
 * Binds the award screen's variables to its views through dirty bits. Each setter stores its
 * value, ORs one bit into mDirtyFlags under the object lock, notifies property listeners and
 * requests a rebind; executeBindings later takes and clears the bits and updates only the views
 * whose mask matches. The bits are 0x1 status, 0x2 live award, 0x8 glossary award, 0x10 fragment
 * award, 0x20 box open and 0x40 invalidate-all, and every mask in executeBindings includes 0x40,
 * so a full invalidation refreshes every bound view. No observable fields are registered, so edits
 * inside an award model reach the views only after a setter or invalidateAll runs again.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.center.base.Action02;
import com.liulishuo.lingodarwin.center.binding.VisibilityBindingAdapter;
import com.liulishuo.lingodarwin.roadmap.BindingIds;
import com.liulishuo.lingodarwin.roadmap.R;
import com.liulishuo.lingodarwin.roadmap.model.AwardModel;

public class RoadmapAwardBindingImpl extends RoadmapAwardBinding {

    /**
     * This layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array mapBindings fills; slots below 12 are absent here and
     * are found from the views' tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * The views below are written by binding expressions but have no public field; the number in
     * each name is its slot in the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final ProgressBar mboundView8;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor, 12);
        sViewsWithIds.put(R.id.live_icon, 13);
        sViewsWithIds.put(R.id.live_title, 14);
        sViewsWithIds.put(R.id.live_count, 15);
        sViewsWithIds.put(R.id.glossary_icon, 16);
        sViewsWithIds.put(R.id.glossary_title, 17);
        sViewsWithIds.put(R.id.glossary_count, 18);
        sViewsWithIds.put(R.id.fragment_icon, 19);
        sViewsWithIds.put(R.id.boxstar3, 20);
        sViewsWithIds.put(R.id.boxoval4, 21);
        sViewsWithIds.put(R.id.boxoval5, 22);
        sViewsWithIds.put(R.id.boxoval1, 23);
        sViewsWithIds.put(R.id.boxstar2, 24);
        sViewsWithIds.put(R.id.boxstar1, 25);
        sViewsWithIds.put(R.id.boxoval2, 26);
        sViewsWithIds.put(R.id.boxoval3, 27);
        sViewsWithIds.put(R.id.continue_button, 28);
    }

    public RoadmapAwardBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // 29 slots are needed because the highest index used, 28, must fit.
        this(component, root, mapBindings(component, root, 29, sIncludes, sViewsWithIds));
    }

    private RoadmapAwardBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observed fields. Slots are passed in the order the superclass constructor expects,
        // not in index order: for example boxOpenGlow is slot 9 and boxOval1 is slot 23.
        super(component, root, 0
                , (android.view.View) bindings[12]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[26]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[18]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        // Throws if no binding component was supplied, because every visibility update in
        // executeBindings goes through mBindingComponent.getViewBindingInterface().
        ensureBindingComponentIsNotNull(VisibilityBindingAdapter.class);
        // The tags served only to locate views for mapBindings; each one is cleared once its view
        // is captured.
        this.boxOpenGlow.setTag(null);
        this.fragmentCountText.setTag(null);
        this.fragmentText.setTag(null);
        this.boxInfoLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.boxCaptionOne.setTag(null);
        this.boxCaptionTwo.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops earlier bits; that is harmless because 0x40
            // alone matches every mask in executeBindings.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.status == variableId) {
            setStatus((Integer) variable);
        } else if (BindingIds.liveAward == variableId) {
            setLiveAward((AwardModel) variable);
        } else if (BindingIds.callback == variableId) {
            setRetryCallback((Action02) variable);
        } else if (BindingIds.glossaryAward == variableId) {
            setGlossaryAward((AwardModel) variable);
        } else if (BindingIds.fragmentAward == variableId) {
            setFragmentAward((AwardModel) variable);
        } else if (BindingIds.boxOpen == variableId) {
            setBoxOpen((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatus(int Status) {
        this.mStatus = Status;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.status);
        super.requestRebind();
    }

    /**
     * Not declared in the base class, so it is reached through setVariable or this concrete type;
     * bit 0x2 drives only mboundView2's visibility.
     */
    public void setLiveAward(@Nullable AwardModel LiveAward) {
        this.mLiveAward = LiveAward;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.liveAward);
        super.requestRebind();
    }

    @Override
    public void setRetryCallback(@Nullable Action02 Callback) {
        this.mCallback = Callback;
    }

    /**
     * Bit 0x8 drives only mboundView3's visibility, through mask 0x48.
     */
    public void setGlossaryAward(@Nullable AwardModel GlossaryAward) {
        this.mGlossaryAward = GlossaryAward;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.glossaryAward);
        super.requestRebind();
    }

    @Override
    public void setFragmentAward(@Nullable AwardModel FragmentAward) {
        this.mFragmentAward = FragmentAward;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.fragmentAward);
        super.requestRebind();
    }

    @Override
    public void setBoxOpen(boolean BoxOpen) {
        this.mBoxOpen = BoxOpen;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.boxOpen);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int status = mStatus;
        AwardModel liveAward = mLiveAward;
        AwardModel glossaryAward = mGlossaryAward;
        AwardModel fragmentAward = mFragmentAward;
        boolean boxOpen = mBoxOpen;
        boolean boxOpenInverse = false;
        // Each mask combines the invalidate-all bit (0x40) with the bit of the field it depends on.
        boolean mStatusViewStatusLoadingInverse = (dirtyFlags & 0x41L) != 0 && status != 1;
        // These flags stay false when their mask misses, but the matching view blocks below use
        // the same masks and are skipped then too, so a stale false is never written.
        boolean liveAwardLiveAwardNull = (dirtyFlags & 0x42L) != 0 && liveAward == null;
        boolean glossaryAwardGlossaryAwardNull = (dirtyFlags & 0x48L) != 0 && glossaryAward == null;
        java.lang.String fragmentTextStudyBoxFragmentAwardFragmentThreshold;
        java.lang.String fragmentDepositFragmentDepositAwardNumber;
        java.lang.String fragmentCountTextFragmentAwardNumberFragment;
        boolean fragmentAwardFragmentAwardNull;

        // Tolerates nulls: a missing award or fragment yields 0 for every number, so all three
        // strings still format. For example, a null fragmentAward gives number 0, threshold 0 and
        // deposit 0, and sets the null flag to true.
        if ((dirtyFlags & 0x50L) != 0) {
            fragmentAwardFragmentAwardNull = fragmentAward == null;
            int number;
            AwardModel.Fragment fragmentAwardFragment;
            if (fragmentAward != null) {
                number = fragmentAward.number;
                fragmentAwardFragment = fragmentAward.fragment;
            } else {
                fragmentAwardFragment = null;
                number = 0;
            }
            // Each string is formatted from its target view's Resources with a single int
            // argument.
            fragmentCountTextFragmentAwardNumberFragment = this.fragmentCountText.getResources()
                    .getString(R.string.study_box_fragment_count, Integer.valueOf(number));
            int threshold;
            int deposit;
            if (fragmentAwardFragment != null) {
                threshold = fragmentAwardFragment.threshold;
                deposit = fragmentAwardFragment.deposit;
            } else {
                threshold = 0;
                deposit = 0;
            }
            fragmentTextStudyBoxFragmentAwardFragmentThreshold = this.fragmentText.getResources()
                    .getString(R.string.study_box_fragment, Integer.valueOf(threshold));
            fragmentDepositFragmentDepositAwardNumber = this.mboundView7.getResources()
                    .getString(R.string.study_box_fragment_deposit, Integer.valueOf(deposit));
        } else {
            // These nulls are never written, because the setText calls below run under the same
            // 0x50 mask.
            fragmentTextStudyBoxFragmentAwardFragmentThreshold = null;
            fragmentDepositFragmentDepositAwardNumber = null;
            fragmentCountTextFragmentAwardNumberFragment = null;
            fragmentAwardFragmentAwardNull = false;
        }
        // boxOpenInverse keeps its false default when this mask misses; it is read only in the
        // next block, which has the same mask.
        if ((dirtyFlags & 0x60L) != 0) {
            boxOpenInverse = !boxOpen;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // boxOpen goes as is to the glow and both captions and inverted to the info layout, so
            // boxOpen true passes true, false, true, true to these four calls.
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.boxOpenGlow, boxOpen);
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.boxInfoLayout, boxOpenInverse);
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.boxCaptionOne, boxOpen);
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.boxCaptionTwo, boxOpen);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.fragmentCountText, fragmentCountTextFragmentAwardNumberFragment);
            TextViewBindingAdapter.setText(this.fragmentText, fragmentTextStudyBoxFragmentAwardFragmentThreshold);
            // The null flag itself is passed, not its inverse: true when fragmentAward is null.
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.mboundView4, fragmentAwardFragmentAwardNull);
            TextViewBindingAdapter.setText(this.mboundView7, fragmentDepositFragmentDepositAwardNumber);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.mboundView2, liveAwardLiveAwardNull);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.mboundView3, glossaryAwardGlossaryAwardNull);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // True for any status other than 1: status 0 passes true and status 1 passes false.
            mBindingComponent.getViewBindingInterface().setVisibleGone(this.mboundView8, mStatusViewStatusLoadingInverse);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
