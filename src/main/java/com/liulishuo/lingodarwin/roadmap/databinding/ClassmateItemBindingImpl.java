/*
 * Binds one ClassmateModel to a row that holds a nickname text and an experience text. Setting the
 * model ORs dirty bit 0x1 into the flags and requests a rebind. executeBindings later snapshots
 * and clears the flags, reads the nickname and exp, formats exp into a string resource, parses
 * that as HTML and writes both texts. The dirty flags are read and written only inside blocks
 * synchronized on this binding.
 */
package com.liulishuo.lingodarwin.roadmap.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel;

public class ClassmateItemBindingImpl extends ClassmateItemBinding {

    /**
     * Both tables are null because the row has no included layouts and no view is located through
     * an id table.
     */
    @Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable private static final android.util.SparseIntArray bindingIndexByViewId;

    static {
        includedLayouts = null;
        bindingIndexByViewId = null;
    }

    @NonNull private final android.widget.LinearLayout rootLayout;
    @NonNull private final android.widget.TextView nicknameText;
    @NonNull private final android.widget.TextView experienceText;

    public ClassmateItemBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array. Slot 0 is the root LinearLayout and slots 1 and 2
        // are the nickname and experience texts, matching the casts in the private constructor.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent, root, 3, includedLayouts, bindingIndexByViewId));
    }

    private ClassmateItemBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // A local field count of 0 means no observable field is watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the mapping pass used to locate this view, once the view has been
        // captured in its field.
        this.rootLayout.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[1];
        this.nicknameText.setTag(null);
        this.experienceText = (android.widget.TextView) bindings[2];
        this.experienceText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes the texts even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 is the full-refresh bit, and on its own it passes the
            // 0x3 check in executeBindings.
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
        if (com.liulishuo.lingodarwin.roadmap.BindingIds.classmate == variableId) {
            setClassmateModel((com.liulishuo.lingodarwin.roadmap.model.ClassmateModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClassmateModel(@Nullable ClassmateModel ClassmateModel) {
        this.classmateModel = ClassmateModel;
        synchronized (this) {
            // After construction the flags are 0x2, and this makes them 0x3. Either bit lets
            // executeBindings rewrite both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.roadmap.BindingIds.classmate);
        // The view update is deferred: the texts change only when executeBindings later runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {}
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String experienceTextAndroidString = null;
        int classmateModelExp = 0;
        com.liulishuo.lingodarwin.roadmap.model.ClassmateModel classmateModel = this.classmateModel;
        java.lang.String classmateModelNickName = null;
        android.text.Spanned experienceStringJavaLangObjectClassmateModelExpInt = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model, exp stays 0 and the nickname stays null. The row then shows an
            // empty nickname and the experience string formatted with 0.
            if (classmateModel != null) {
                // read classmateModel.exp
                classmateModelExp = classmateModel.getExp();
                // read classmateModel.nickName
                classmateModelNickName = classmateModel.getNickName();
            }

            experienceTextAndroidString =
                    experienceText
                            .getResources()
                            .getString(
                                    com.liulishuo.lingodarwin.roadmap.RoadmapResources.RoadMapStrings
                                            .roadmap_classmate_single_experience,
                                    classmateModelExp);
            // The formatted resource string is parsed as HTML markup, so the experience text
            // receives a Spanned with styling rather than plain text.
            experienceStringJavaLangObjectClassmateModelExpInt =
                    com.liulishuo.lingodarwin.center.util.HtmlUtils.fromHtml(
                            experienceTextAndroidString);
        }
        // Uses the same mask as the branch above, so the texts are written exactly when their
        // values were just computed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(
                    this.nicknameText, classmateModelNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(
                    this.experienceText, experienceStringJavaLangObjectClassmateModelExpInt);
        }
    }

    /**
     * The field initializer runs before the constructor body, whose invalidateAll replaces this
     * all-ones value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): classmate
        flag 1 (0x2L): null
    flag mapping end*/
}
