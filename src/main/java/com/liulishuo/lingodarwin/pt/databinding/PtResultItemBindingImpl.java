/*
 * Fills one result row from a PTResultEntityModel: the date, a combined level name and
 * description, and the fluency and pronunciation lines. Either score line shows a dash placeholder
 * when its string is empty, and an empty pronunciation also hides its line. setResult stores the
 * model, sets bit 0 and requests a rebind; executeBindings snapshots the flags, derives every
 * string in one pass and writes all four text views together. Temporary high bits in the local
 * copy of the flags record which branch each empty check took.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.lingodarwin.pt.BR;
import com.liulishuo.lingodarwin.pt.PtResource;

public class PtResultItemBindingImpl extends PtResultItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 are found by id, while slots 0 to 4 are the root and the expression-bound
        // views, giving seven slots to match mapBindings.
        sViewsWithIds.put(PtResource.id.border_layout, 5);
        sViewsWithIds.put(PtResource.id.icon, 6);
    }

    @NonNull
    private final LinearLayout borderLayout;
    // bit 0: result, bit 1: full rebind; higher bits are set while binding
    private long mDirtyFlags = -1L;

    public PtResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PtResultItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The slots map as follows: 5 is itemLayout (the view with id border_layout), 1 dateText,
        // 4 fluencyText, 6 iconView, 2 levelText and 3 pronunciationText; slot 0, the root
        // LinearLayout, is kept here as borderLayout.
        super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[5], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.ImageView) bindings[6],
                (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]);
        // The expression-bound views have their tags cleared once mapped, while the views found by
        // id are left untouched.
        this.dateText.setTag(null);
        this.fluencyText.setTag(null);
        this.levelText.setTag(null);
        this.borderLayout = (android.widget.LinearLayout) bindings[0];
        this.borderLayout.setTag(null);
        this.pronunciationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every branch in executeBindings tests 0x3, so this bit alone re-derives all of the
            // row's text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (BR.result == variableId) {
            // A variable of another type would throw ClassCastException here.
            setResult((com.liulishuo.lingodarwin.pt.model.PTResultEntityModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setResult(@Nullable com.liulishuo.lingodarwin.pt.model.PTResultEntityModel Result) {
        this.result = Result;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.result);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshot and cleared under the lock, so a setResult that arrives
            // mid-bind sets bit 0 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.liulishuo.lingodarwin.pt.model.PTResultEntityModel result = this.result;
        java.lang.String resultFluency = null;
        long resultFinishedAt = 0;
        long resultFinishedAtMillis = 0;
        java.lang.String resultLevelName = null;
        java.lang.String resultLevelDescription = null;
        java.lang.String resultPronunciation = null;
        java.lang.String levelTextString = null;
        java.lang.String dateTextString = null;
        int pronunciationTextVisibility = 0;
        boolean resultFluencyEmpty = false;
        boolean resultPronunciationEmpty = false;
        java.lang.String fluencyTextFormatted = null;
        java.lang.String pronunciationTextFormatted = null;
        java.lang.String fluencyTextString = null;
        java.lang.String pronunciationTextString = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null result the locals keep their defaults: both scores count as empty and
            // show the dash, finishedAt stays 0, and null name and description are passed into the
            // level format.
            if (result != null) {
                resultFluency = result.fluency;
                resultFinishedAt = result.finishedAt;
                resultLevelName = result.levelName;
                resultPronunciation = result.pronunciation;
                resultLevelDescription = result.levelDescription;
            }

            resultFluencyEmpty = android.text.TextUtils.isEmpty(resultFluency);
            // finishedAt is in seconds
            resultFinishedAtMillis = resultFinishedAt * 1000L;
            resultPronunciationEmpty = android.text.TextUtils.isEmpty(resultPronunciation);
            levelTextString = levelText.getResources().getString(PtResource.string.pt_format_level_name_and_description, resultLevelName, resultLevelDescription);
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x80 marks empty fluency and 0x40 non-empty; only 0x40 is read below, to decide
                // whether the real value needs formatting.
                dirtyFlags |= resultFluencyEmpty ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x8 and 0x20 mark empty pronunciation, 0x4 and 0x10 non-empty, and only 0x10 is
                // read below; these bits live in the local copy and never reach mDirtyFlags.
                if (resultPronunciationEmpty) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            dateTextString = DateUtils.formatTime("yyyy.MM.dd", resultFinishedAtMillis);
            // GONE removes the pronunciation line from the layout, although its text is still set
            // to the dash version.
            pronunciationTextVisibility = resultPronunciationEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            fluencyTextFormatted = fluencyText.getResources().getString(PtResource.string.pt_format_fluency, resultFluency);
        }
        // The real value is formatted only when non-empty; for example, pronunciation "" sets 0x20
        // rather than 0x10, skips this step and falls back to the dash.
        if ((dirtyFlags & 0x10L) != 0) {
            pronunciationTextFormatted = pronunciationText.getResources().getString(PtResource.string.pt_format_pronounce, resultPronunciation);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            if (resultPronunciationEmpty) {
                // The dash is passed as a char argument to the same format resource used for real
                // values.
                pronunciationTextString = pronunciationText.getResources().getString(PtResource.string.pt_format_pronounce, '-');
            } else {
                pronunciationTextString = pronunciationTextFormatted;
            }

            if (resultFluencyEmpty) {
                fluencyTextString = fluencyText.getResources().getString(PtResource.string.pt_format_fluency, '-');
            } else {
                fluencyTextString = fluencyTextFormatted;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All four views are written together whenever the row is dirty, even if only one
            // derived value changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, dateTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fluencyText, fluencyTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, levelTextString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pronunciationText, pronunciationTextString);
            this.pronunciationText.setVisibility(pronunciationTextVisibility);
        }
    }
}
