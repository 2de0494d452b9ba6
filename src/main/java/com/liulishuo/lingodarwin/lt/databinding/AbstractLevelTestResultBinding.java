/*
 * Declares the views and two bindable variables, a LevelTestResultModel and a maximum unlocked
 * level, for a level test result card. CertificateThumbnailsBinding supplies the views and
 * implements the setters that trigger rebinding.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.lt.model.LevelTestResultModel;
import com.liulishuo.lingodarwin.ui.widget.StretchImageView;

public abstract class AbstractLevelTestResultBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final StretchImageView levelBadgeImage;
    @NonNull
    public final TextView levelText;
    /**
     * When the result code is not positive, CertificateThumbnailsBinding compares result.level
     * against this value to decide the action button's setGone flag.
     */
    @Bindable
    protected int maxUnlockLevel;
    @Bindable
    protected LevelTestResultModel result;
    @NonNull
    public final RelativeLayout rootLayout;

    protected AbstractLevelTestResultBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout rootLayout, TextView levelText, StretchImageView levelBadgeImage, Button actionButton) {
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.levelText = levelText;
        this.levelBadgeImage = levelBadgeImage;
        this.actionButton = actionButton;
    }

    public abstract void setResult(@Nullable LevelTestResultModel result);

    public abstract void setMaxUnlockLevel(int maxUnlockLevel);
}
