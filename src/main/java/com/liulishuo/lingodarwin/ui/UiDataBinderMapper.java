/*
 * Connects the data binding runtime to this module's three navigation bar layouts. getDataBinder
 * turns a layout resource id into a local number 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * that the root view's tag names that same layout, and builds the matching binding class.
 * getLayoutId runs the other way, from tag to layout id, and convertBrIdToString names binding
 * property ids. Unknown layouts give null or 0, and collectDependencies adds the base adapters
 * mapper alongside this one.
 */
package com.liulishuo.lingodarwin.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.ui.databinding.BackNavigationBindingImpl;
import com.liulishuo.lingodarwin.ui.databinding.CloseNavigationBindingImpl;
import com.liulishuo.lingodarwin.ui.databinding.TitledNavigationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiDataBinderMapper extends DataBinderMapper {
    /**
     * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * can mean the layout is not one of these three.
     */
    private static final int LAYOUT_NAVIGATIONBARTRANSPARENTBACKACTION = 1;

    private static final int LAYOUT_NAVIGATIONBARTRANSPARENTCLOSEACTION = 2;

    private static final int LAYOUT_NAVIGATIONBARWHITEBACKACTION = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_back_action, LAYOUT_NAVIGATIONBARTRANSPARENTBACKACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_close_action, LAYOUT_NAVIGATIONBARTRANSPARENTCLOSEACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_white_back_action, LAYOUT_NAVIGATIONBARWHITEBACKACTION);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // E.g. a layout id from another module is not in the table, so this is 0, the if is
        // skipped and null is returned.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag must read layout/<layout name>_0 for the layout id passed in; a missing tag
            // throws RuntimeException, and a tag for another layout throws
            // IllegalArgumentException naming the tag received.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_NAVIGATIONBARTRANSPARENTBACKACTION: {
                    if("layout/navigation_bar_transparent_back_action_0".equals(tag)) {
                        return new BackNavigationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_bar_transparent_back_action is invalid. Received: " + tag);
                }
                case  LAYOUT_NAVIGATIONBARTRANSPARENTCLOSEACTION: {
                    if("layout/navigation_bar_transparent_close_action_0".equals(tag)) {
                        return new CloseNavigationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_bar_transparent_close_action is invalid. Received: " + tag);
                }
                case  LAYOUT_NAVIGATIONBARWHITEBACKACTION: {
                    if("layout/navigation_bar_white_back_action_0".equals(tag)) {
                        return new TitledNavigationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_bar_white_back_action is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Multi-root variant: null or empty input returns null before any lookup, and view[0] is
        // the only root examined.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a known layout only the presence of a tag is checked, throwing if absent; every path
        // of this overload returns null, so no binding is built from a root array.
        if(localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one not in LayoutKeyHolder, gives 0, the same unknown value used by
        // INTERNAL_LAYOUT_ID_LOOKUP.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutKeyHolder.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 3 give their names; SparseArray.get returns null for any other id.
        String tmpVal = BrKeyHolder.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder classes load their tables on first use, when a lookup method first touches
     * them, not when the mapper class itself loads.
     */
    private static class BrKeyHolder {
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "onBack");
            sKeys.put(2, "onClose");
            sKeys.put(3, "title");
        }
    }

    private static class LayoutKeyHolder {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            // Keys are the same tag strings getDataBinder compares against, so a tag that
            // getLayoutId resolves is also one getDataBinder accepts for that layout.
            sKeys.put("layout/navigation_bar_transparent_back_action_0", com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_back_action);
            sKeys.put("layout/navigation_bar_transparent_close_action_0", com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_transparent_close_action);
            sKeys.put("layout/navigation_bar_white_back_action_0", com.liulishuo.lingodarwin.ui.LingoDarwinResources.LayoutRes2.navigation_bar_white_back_action);
        }
    }
}
