/*
 * Binds the level test entry screen: it maps eleven views, among them an included back-action
 * navigation bar. It fills the subtitle and the bar's title from string resources formatted with
 * the level, and sets the bar's back listener. Each setter stores its value, ORs its bit into
 * mDirtyFlags and asks for a rebind. executeBindings swaps the flags to zero under the lock,
 * applies the work they mark and ends with the nested bar's pending bindings. Only the navigation
 * bar is observed, as local field 0.
 */
package com.liulishuo.lingodarwin.lt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

public class LevelTestEnterBinding extends LevelTestEnterBinding2  {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseIncludes;
    static {
        // Eleven slots; slot 0, the root, includes the back navigation layout, whose binding is
        // stored at index 2.
        includes = new IncludedLayouts(11);
        includes.setIncludes(0,
                new String[] {"navigation_bar_transparent_back_action"},
                new int[] {2},
                new int[] {com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_back_action});
        // Views located by id: index 3 is the test paper image, 4, 6 and 8 are the three
        // description rows, 5, 7 and 9 their texts, and 10 the bottom text. Index 1, the subtitle,
        // is in neither table and is the only view besides the root whose tag is cleared after
        // mapping.
        sparseIncludes = new SparseIntArray();
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.test_paper, 3);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.test_result_desc1_layout, 4);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.level_test_result_desc_1, 5);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.test_result_desc2_layout, 6);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.level_test_result_desc_2, 7);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.test_result_desc3_layout, 8);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.level_test_result_desc_3, 9);
        sparseIncludes.put(com.liulishuo.lingodarwin.lt.ResourceIds.id.bottom_tv, 10);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public LevelTestEnterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, sparseIncludes));
    }
    private LevelTestEnterBinding (DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not index order, so bindings[10] becomes
        // bottomText and bindings[1] subtitleText; an index that does not match its cast throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (com.liulishuo.lingodarwin.ui.databinding.BackNavigationBinding) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.subtitleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start flags with 0x8 and schedules the first pass; if setLevel has
        // not run by then, that pass formats both strings with the default level 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, since 0x8 alone satisfies every check in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.liulishuo.lingodarwin.lt.BindingIds.onBackListener == variableId) {
            setBackListener((android.view.View.OnClickListener) variable);
        }
        else if (com.liulishuo.lingodarwin.lt.BindingIds.level == variableId) {
            // The Integer is unboxed on its way to setLevel, so a null level throws
            // NullPointerException.
            setLevel((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackListener(@Nullable android.view.View.OnClickListener BackListener) {
        this.mBackListener = BackListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.onBackListener);
        super.requestRebind();
    }
    @Override
    public void setLevel(int level) {
        this.mLevel = level;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.liulishuo.lingodarwin.lt.BindingIds.level);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNavigationBarChanged((com.liulishuo.lingodarwin.ui.databinding.BackNavigationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onNavigationBarChanged(com.liulishuo.lingodarwin.ui.databinding.BackNavigationBinding NavigationBar, int fieldId) {
        if (fieldId == com.liulishuo.lingodarwin.lt.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener backListener = mBackListener;
        // Both inputs are copied to locals once, so the whole pass uses one consistent pair even
        // if a setter runs meanwhile; that setter's dirty bit survives for the next pass.
        int level = mLevel;
        java.lang.String strExtraTextLevelLevelTestEnterSubtitle = null;
        java.lang.String strExtraTextLevelRootGetResourcesGetStringLevelLevelTestEnterTitle = null;

        // 0xc is the level bit 0x4 plus invalidateAll 0x8. With level 3, both strings are
        // formatted with 3, the subtitle through the subtitle view's resources and the title
        // through the root's.
        if ((dirtyFlags & 0xcL) != 0) {

            strExtraTextLevelLevelTestEnterSubtitle = subtitleText.getResources().getString(com.liulishuo.lingodarwin.lt.ResourceIds.string.level_test_enter_sub_title, level);
            strExtraTextLevelRootGetResourcesGetStringLevelLevelTestEnterTitle = getRoot().getResources().getString(com.liulishuo.lingodarwin.lt.ResourceIds.string.level_test_enter_title, level);
        }
        // Same mask again, so the strings are only applied when they were computed; otherwise they
        // are still null and the views keep their current text.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, strExtraTextLevelLevelTestEnterSubtitle);
            navigationBar.setTitle(strExtraTextLevelRootGetResourcesGetStringLevelLevelTestEnterTitle);
        }
        // 0xa is the back listener bit 0x2 plus invalidateAll; a navigation bar change alone (0x1)
        // leaves the listener as is.
        if ((dirtyFlags & 0xaL) != 0) {
            navigationBar.setOnBackClickListener(backListener);
        }
        executeBindingsOn(navigationBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationBar
        flag 1 (0x2L): backListener
        flag 2 (0x4L): level
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
