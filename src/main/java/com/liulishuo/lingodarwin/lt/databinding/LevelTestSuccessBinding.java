/*
 * Binds the level test success screen from four inputs. The status text shows a certificate
 * generating or refreshing message with the percent, two views are shown or hidden from the
 * first-pass and new-highest-score flags, and the rank icon follows the score level. Setters store
 * a value, OR in one input bit and ask for a rebind. executeBindings takes the bits under the
 * lock, adds branch bits 0x20 to 0x400 that record which side of firstPass applies, then formats
 * and sets only what those bits mark. It has no nested binding and observes no field.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.lt.activity.LevelTestSuccessActivity;

public class LevelTestSuccessBinding extends LevelTestResultBinding  {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseIncludes;
    static {
        // No included layouts; five of the ten slots, indexes 5 to 9, are located by id.
        includes = null;
        sparseIncludes = new SparseIntArray();
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.title, 5);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.subtitle, 6);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.progress_bar, 7);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.certificate_root_layout, 8);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.certificate_layout, 9);
    }
    @NonNull
    private final LinearLayout innerLayout;
    @NonNull
    private final TextView newHighestScoreText;

    public LevelTestSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sparseIncludes));
    }
    private LevelTestSuccessBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange below has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.liulishuo.overlord.corecourse.wdget.CCDownloadProgressBar) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Fails construction with IllegalStateException when no DataBindingComponent is supplied,
        // rather than with a NullPointerException at the first executeBindings, which calls the
        // component to set visibility and the image source.
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        this.statusText.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[2];
        this.innerLayout.setTag(null);
        this.newHighestScoreText = (android.widget.TextView) bindings[4];
        this.newHighestScoreText.setTag(null);
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        // Resets the all-ones start flags to 0x10; the first pass then computes everything from
        // defaults: percent 0, both flags false and score level 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (com.liulishuo.lingodarwin.lt.BindingIds.percent == variableId) {
            // Integer and Boolean values are unboxed on their way to the setters, so a null here
            // throws NullPointerException.
            setPercent((java.lang.Integer) variable);
        }
        else if (com.liulishuo.lingodarwin.lt.BindingIds.isNewHighestScore == variableId) {
            setNewHighestScore((java.lang.Boolean) variable);
        }
        else if (com.liulishuo.lingodarwin.lt.BindingIds.isFirstPass == variableId) {
            setFirstPass((java.lang.Boolean) variable);
        }
        else if (com.liulishuo.lingodarwin.lt.BindingIds.scoreLevel == variableId) {
            setScoreLevel((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPercent(int Percent) {
        this.percent = Percent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.percent);
        super.requestRebind();
    }
    @Override
    public void setNewHighestScore(boolean NewHighestScore) {
        this.newHighestScore = NewHighestScore;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.isNewHighestScore);
        super.requestRebind();
    }
    @Override
    public void setFirstPass(boolean FirstPass) {
        this.firstPass = FirstPass;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.isFirstPass);
        super.requestRebind();
    }
    @Override
    public void setScoreLevel(int ScoreLevel) {
        this.scoreLevel = ScoreLevel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.scoreLevel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass leaves its bit set for the next one.
            mDirtyFlags = 0;
        }
        int percent = this.percent;
        boolean newHighestScore = this.newHighestScore;
        boolean firstPass = this.firstPass;
        int scoreLevel = this.scoreLevel;
        boolean notFirstPass = false;
        int rankIconRes = 0;
        java.lang.String refreshingText = null;
        java.lang.String generatingText = null;
        boolean notNewHighestScore = false;
        java.lang.String statusTextValue = null;
        boolean innerLayoutVisible = false;
        boolean newHighestScoreTextVisible = false;

        // 0x17 covers every input except scoreLevel, plus invalidateAll; a lone score level change
        // (0x8) skips this block and only touches the icon.
        if ((dirtyFlags & 0x17L) != 0) {


            // 0x15 covers what the status text depends on, percent 0x1 and firstPass 0x4, plus
            // invalidateAll. firstPass picks 0x40 for the generating string or 0x20 for the
            // refreshing one, so only one string is formatted.
            if ((dirtyFlags & 0x15L) != 0) {
                if(firstPass) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // 0x16 covers the visibility inputs, newHighestScore 0x2 and firstPass 0x4, plus
            // invalidateAll.
            if ((dirtyFlags & 0x16L) != 0) {
                if(firstPass) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                if ((dirtyFlags & 0x16L) != 0) {

                    // 0x400 marks a pass that is not the first, the only case where
                    // notNewHighestScore is needed; otherwise it stays false and is never read.
                    notFirstPass = !firstPass;
                    if((dirtyFlags & 0x16L) != 0) {
                        if(notFirstPass) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Recomputed only on a score level change or invalidateAll (mask 0x18).
            rankIconRes = LevelTestSuccessActivity.getBackgroundResForRank(scoreLevel);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            if ((dirtyFlags & 0x20L) != 0) {
                refreshingText = statusText.getResources().getString(ResourceIds.string.level_test_result_refreshing_certificate, percent);
            }
            if ((dirtyFlags & 0x40L) != 0) {
                generatingText = statusText.getResources().getString(ResourceIds.string.level_test_result_generating_certificate, percent);
            }
        }
        if ((dirtyFlags & 0x480L) != 0) {
            if ((dirtyFlags & 0x400L) != 0) {
                notNewHighestScore = !newHighestScore;
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // With firstPass true and percent 40, only 0x40 was set, so generatingText was
            // formatted with 40 and becomes the status, while refreshingText stays null and
            // unused.
            statusTextValue = firstPass ? generatingText : refreshingText;
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // the new-highest-score text also shows on a first pass; the inner layout only when neither applies
            newHighestScoreTextVisible = firstPass ? true : newHighestScore;
            // Example: firstPass false and newHighestScore false hides the new-highest-score text
            // and shows the inner layout, while firstPass true hides the inner layout whatever
            // newHighestScore is.
            innerLayoutVisible = notFirstPass ? notNewHighestScore : false;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Visibility goes through the binding component's view binding interface, so how a
            // hidden view is laid out depends on that component.
            this.mBindingComponent.getViewBindingInterface().setVisible(this.innerLayout, innerLayoutVisible);
            this.mBindingComponent.getViewBindingInterface().setVisible(this.newHighestScoreText, newHighestScoreTextVisible);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mBindingComponent.getImageViewBindingInterface().setSrcResId(this.iconImage, rankIconRes);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): percent
        flag 1 (0x2L): isNewHighestScore
        flag 2 (0x4L): isFirstPass
        flag 3 (0x8L): scoreLevel
        flag 4 (0x10L): invalidateAll
        flags 5-10 (0x20L-0x400L): branches on isFirstPass
    flag mapping end*/
}
