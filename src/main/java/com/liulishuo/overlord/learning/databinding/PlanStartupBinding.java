/*
 * Base binding for the plan startup screen: it holds the screen's icon, title, confirm and three
 * part text views, and three bindable text parts. The subclass implements the setters and copies
 * each part into its own text view when it binds.
 */
package com.liulishuo.overlord.learning.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PlanStartupBinding extends ViewDataBinding {

    /**
     * Each of the three parts is bound to one text view only: part 1 to part1View, and so on.
     */
    @Bindable
    protected CharSequence mStartupPlanTextPart1;
    @Bindable
    protected CharSequence mStartupPlanTextPart2;
    @Bindable
    protected CharSequence mStartupPlanTextPart3;

    @NonNull
    public final TextView confirmView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView part1View;

    @NonNull
    public final TextView part2View;

    @NonNull
    public final TextView part3View;

    @NonNull
    public final TextView titleView;

    /**
     * The order of the views here differs from the order of the fields, so a subclass must pass
     * them positionally in this order.
     */
    protected PlanStartupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, TextView confirmView, TextView part1View
        , TextView part2View, TextView part3View, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.confirmView = confirmView;
        this.part1View = part1View;
        this.part2View = part2View;
        this.part3View = part3View;
        this.titleView = titleView;
    }

    /**
     * Null is allowed, and the bound text view then gets null text.
     */
    public abstract void setStartupPlanTextPart1(@Nullable CharSequence startupPlanTextPart1);

    public abstract void setStartupPlanTextPart2(@Nullable CharSequence startupPlanTextPart2);

    public abstract void setStartupPlanTextPart3(@Nullable CharSequence startupPlanTextPart3);
}
