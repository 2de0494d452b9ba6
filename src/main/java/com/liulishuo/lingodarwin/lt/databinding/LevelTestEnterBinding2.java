/*
 * Base type for the level test entry binding. It fixes references to the screen's text views,
 * description rows, test paper image and included back navigation binding. It also declares the
 * two bindable inputs, the back listener and the level, whose setters subclasses implement to mark
 * their bindings dirty.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.ui.databinding.BackNavigationBinding;

public abstract class LevelTestEnterBinding2 extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener mBackListener;
    @Bindable
    protected int mLevel;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final TextView desc1Text;

    @NonNull
    public final TextView desc2Text;

    @NonNull
    public final TextView desc3Text;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final BackNavigationBinding navigationBar;

    @NonNull
    public final ImageView testPaperImage;

    @NonNull
    public final LinearLayout desc1Layout;

    @NonNull
    public final LinearLayout desc2Layout;

    @NonNull
    public final LinearLayout desc3Layout;

    protected LevelTestEnterBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            TextView bottomText, TextView desc1Text, TextView desc2Text, TextView desc3Text,
            TextView subtitleText, BackNavigationBinding navigationBar, ImageView testPaperImage,
            LinearLayout desc1Layout, LinearLayout desc2Layout, LinearLayout desc3Layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomText = bottomText;
        this.desc1Text = desc1Text;
        this.desc2Text = desc2Text;
        this.desc3Text = desc3Text;
        this.subtitleText = subtitleText;
        this.navigationBar = navigationBar;
        // Marks the bar as contained: its rebind requests are forwarded to this binding, whose
        // executeBindings then runs the bar's bindings.
        setContainedBinding(this.navigationBar);
        this.testPaperImage = testPaperImage;
        this.desc1Layout = desc1Layout;
        this.desc2Layout = desc2Layout;
        this.desc3Layout = desc3Layout;
    }

    public abstract void setBackListener(@Nullable android.view.View.OnClickListener backListener);

    /**
     * Takes a primitive int, which serves as the format argument for the entry title and subtitle.
     */
    public abstract void setLevel(int level);

}
