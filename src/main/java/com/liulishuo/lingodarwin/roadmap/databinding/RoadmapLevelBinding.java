/*
 * Declares what the level-unlock binding exposes: a public continueButton reference, plus a
 * bindable click listener and int level that implementations store and apply to views on the next
 * binding pass.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RoadmapLevelBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mOnClickListener;
    @Bindable
    protected int mLevel;
    @NonNull
    public final TextView continueButton;

    protected RoadmapLevelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView continueButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener OnClickListener);

    public abstract void setLevel(int level);
}
