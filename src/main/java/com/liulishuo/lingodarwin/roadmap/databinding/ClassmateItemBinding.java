/*
 * Declares the bindable classmate model slot for a classmate list item. The concrete subclass
 * implements the setter and pushes the model's values into the row's views.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel;

public abstract class ClassmateItemBinding extends ViewDataBinding {

    @Bindable
    protected ClassmateModel classmateModel;

    protected ClassmateItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setClassmateModel(@Nullable ClassmateModel classmateModel);
}
