/*
 * Binds a level test result to a certificate thumbnail card. Setting result or maxUnlockLevel
 * records a dirty bit and requests a rebind. executeBindings later reads both values once and
 * derives the background, level text, badge, score image and visibility flags through
 * CertificateResources. It writes only the views whose inputs changed. The binding component must
 * provide ImageBindingAdapter, which the constructor checks, because the score image and both
 * visibility updates go through it.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.liulishuo.lingodarwin.center.binding.ImageBindingAdapter;
import com.liulishuo.lingodarwin.lt.BindingIds;
import com.liulishuo.lingodarwin.lt.ResourceIds;
import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.lt.utli.CertificateResources;
import com.liulishuo.lingodarwin.ui.widget.StretchImageView;

public class CertificateThumbnailsBinding extends AbstractLevelTestResultBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;
    @NonNull
    private final ConstraintLayout rootLayout2;
    @NonNull
    private final StretchImageView scoreImage;
    /**
     * Bit 1 marks maxUnlockLevel, bit 2 result and bit 4 a full invalidation; executeBindings adds
     * bits 8 and 16 only to its local copy. The initial -1 has every bit set.
     */
    private long dirtyFlags = -1;

    public CertificateThumbnailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private CertificateThumbnailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 5, 2 and 4 become rootLayout, levelText, levelBadgeImage and actionButton;
        // slots 0 and 3 are kept here as the outer layout and the score image.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1], (TextView) bindings[5], (StretchImageView) bindings[2], (Button) bindings[4]);
        ensureBindingComponentIsNotNull(ImageBindingAdapter.class);
        this.rootLayout.setTag(null);
        this.levelText.setTag(null);
        this.levelBadgeImage.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.scoreImage = (StretchImageView) bindings[3];
        this.scoreImage.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside both masks 6 and 7 used by executeBindings, so every view is
            // rebound.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns false for any id other than maxUnlockLevel and result, telling the caller the
     * variable was not taken.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingIds.maxUnlockLevel == variableId) {
            setMaxUnlockLevel(((Integer) variable).intValue());
        } else if (BindingIds.result != variableId) {
            return false;
        } else {
            setResult((LevelTestResultModel) variable);
        }
        return true;
    }

    public void setMaxUnlockLevel(int maxUnlockLevel) {
        this.maxUnlockLevel = maxUnlockLevel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.maxUnlockLevel);
        super.requestRebind();
    }

    public void setResult(@Nullable LevelTestResultModel result) {
        this.result = result;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.result);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        Drawable scoreDrawable;
        String levelString;
        Drawable levelSmallDrawable;
        Drawable drawable;
        int level;
        boolean unlock;
        boolean unlock3;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter called during binding
            // marks a fresh pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int maxUnlockLevel = this.maxUnlockLevel;
        LevelTestResultModel result = this.result;
        if ((dirtyFlags & 7) != 0) {
            int scoreLevel;
            // Mask 6 covers result changes and full invalidation; a null result is treated as
            // scoreLevel 0 and level 0.
            if ((dirtyFlags & 6) != 0) {
                if (result != null) {
                    scoreLevel = result.scoreLevel;
                    level = result.level;
                } else {
                    scoreLevel = 0;
                    level = 0;
                }
                scoreDrawable = CertificateResources.getGradeSmallDrawable(scoreLevel);
                levelString = this.levelText.getResources().getString(ResourceIds.string.level_test_result_certificate_level_x, new Object[]{Integer.valueOf(level)});
                levelSmallDrawable = CertificateResources.getLevelSmallDrawable(level);
            } else {
                scoreDrawable = null;
                levelString = null;
                levelSmallDrawable = null;
                scoreLevel = 0;
                level = 0;
            }
            int resultCode;
            if (result != null) {
                resultCode = result.result;
            } else {
                resultCode = 0;
            }
            if ((dirtyFlags & 6) != 0) {
                drawable = CertificateResources.getThumbnailDrawable(resultCode, scoreLevel);
                // A result code of 0 or below sets unlock, which is later passed to setGone for
                // scoreImage.
                unlock = resultCode <= 0;
            } else {
                drawable = null;
                unlock = false;
            }
            unlock3 = resultCode > 0;
            // Bit 16 records a positive result code and bit 8 a non-positive one, choosing which
            // branch below computes the action button flag.
            if ((dirtyFlags & 7) != 0) {
                if (unlock3) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        } else {
            scoreDrawable = null;
            levelString = null;
            levelSmallDrawable = null;
            drawable = null;
            level = 0;
            unlock = false;
            unlock3 = false;
        }
        boolean lock = false;
        boolean lockOrUnlock = false;
        // For a non-positive code, lock stays true only when result.level exceeds maxUnlockLevel:
        // level 3 with maxUnlockLevel 2 gives true, and with maxUnlockLevel 5 it gives false.
        // Level is reread from result here because a change to maxUnlockLevel alone skips the
        // block that loaded it.
        if ((dirtyFlags & 8) != 0) {
            lock = true;
            if (result != null) {
                level = result.level;
            }
            if (level <= maxUnlockLevel) {
                lock = false;
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // The action button flag is true for any positive result code; otherwise it equals
            // lock.
            lockOrUnlock = unlock3 ? true : lock;
        }
        // Views derived from result alone are written only when mask 6 is set, so a change to
        // maxUnlockLevel touches just the action button.
        if ((dirtyFlags & 6) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, drawable);
            TextViewBindingAdapter.setText(this.levelText, levelString);
            ImageViewBindingAdapter.setImageDrawable(this.levelBadgeImage, levelSmallDrawable);
            this.mBindingComponent.getImageViewBindingInterface().setImageDrawable(this.scoreImage, scoreDrawable);
            this.mBindingComponent.getViewBindingInterface().setGone(this.scoreImage, unlock);
        }
        if ((dirtyFlags & 7) != 0) {
            this.mBindingComponent.getViewBindingInterface().setGone(this.actionButton, lockOrUnlock);
        }
    }

    /**
     * No observable fields are registered, so a field change never causes a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
