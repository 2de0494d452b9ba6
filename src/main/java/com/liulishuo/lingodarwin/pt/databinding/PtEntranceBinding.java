/*
 * Base type for the placement-test entrance screen's view binding. It keeps five bindable inputs
 * (completed-user count, resumable, network error, back listener and availability) and the view
 * references that screen code reads. A subclass supplies the setters, which store each input and
 * schedule a refresh of the views. Callers hold this type and set inputs through the abstract
 * setters, and the subclass's binding pass fills in the views.
 */
package com.liulishuo.lingodarwin.pt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PtEntranceBinding extends ViewDataBinding {

    /**
     * Inputs read by the subclass's binding pass; they are protected, so only the binding types
     * write them, through the setters below.
     */
    @Bindable
    protected int completedUsersCount;
    @Bindable
    protected boolean resumable;
    @Bindable
    protected boolean isNetworkError;
    @Bindable
    protected View.OnClickListener onBack;
    @Bindable
    protected boolean available;

    /**
     * View references handed in once by the subclass constructor and never reassigned.
     */
    @NonNull
    public final LinearLayout entranceLayout;
    @NonNull
    public final ImageView customPlanIcon;
    @NonNull
    public final TextView customPlanLabel;
    @NonNull
    public final ImageView diagnosisIcon;
    @NonNull
    public final TextView diagnosisLabel;
    @NonNull
    public final ImageView doctorIcon;
    @NonNull
    public final TextView doctorLabel;
    @NonNull
    public final TextView minNumber;
    @NonNull
    public final TextView completedUsersLabel;
    @NonNull
    public final Button startButton;
    @NonNull
    public final TextView testYourLevel;

    protected PtEntranceBinding(Object bindingComponent, View root, int localFieldCount,
                                LinearLayout entranceLayout, ImageView customPlanIcon, TextView customPlanLabel,
                                ImageView diagnosisIcon, TextView diagnosisLabel, ImageView doctorIcon,
                                TextView doctorLabel, TextView minNumber, TextView completedUsersLabel,
                                Button startButton, TextView testYourLevel) {
        super(bindingComponent, root, localFieldCount);
        this.entranceLayout = entranceLayout;
        this.customPlanIcon = customPlanIcon;
        this.customPlanLabel = customPlanLabel;
        this.diagnosisIcon = diagnosisIcon;
        this.diagnosisLabel = diagnosisLabel;
        this.doctorIcon = doctorIcon;
        this.doctorLabel = doctorLabel;
        this.minNumber = minNumber;
        this.completedUsersLabel = completedUsersLabel;
        this.startButton = startButton;
        this.testYourLevel = testYourLevel;
    }

    /**
     * Returns the value last stored by setResumable, which may not show on screen until the
     * pending rebind runs.
     */
    public boolean isResumable() {
        return resumable;
    }


    public abstract void setResumable(boolean resumable);

    public abstract void setAvailable(boolean available);

    public abstract void setNetworkError(boolean networkError);

    public abstract void setOnBack(@Nullable View.OnClickListener onBack);

    public abstract void setCompletedUsersCount(int completedUsersCount);
}
