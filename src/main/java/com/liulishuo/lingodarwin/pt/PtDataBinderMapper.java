/*
 * Connects data binding to this module's five layouts. getLayoutId turns a view's "layout/..._0"
 * tag into a layout resource id. getDataBinder turns that id into a local index from 1 to 5,
 * checks that the root view carries the matching tag, and builds the binding class for that
 * layout. Ids this table does not know return null, which leaves them to the mappers that
 * collectDependencies lists. BrKeys turns numeric binding property ids back into names.
 */
package com.liulishuo.lingodarwin.pt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.exercise.ExerciseDataBinderMapper;
import com.liulishuo.lingodarwin.pt.databinding.PtEntranceBindingImpl;
import com.liulishuo.lingodarwin.pt.databinding.PtHistoryBinding;
import com.liulishuo.lingodarwin.pt.databinding.PtResultBindingImpl;
import com.liulishuo.lingodarwin.pt.databinding.PtResultItemBindingImpl;
import com.liulishuo.lingodarwin.pt.databinding.PtStatusBindingImpl;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PtDataBinderMapper extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an id it does not hold, which is why local indexes start at
     * 1 and 0 means the layout is not handled here.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    private static class LayoutKeys {
        /**
         * Keys are the exact tag strings on each layout's root view; getLayoutId reads this map.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/activity_pt_enter_0", Integer.valueOf(PtResource.LayoutResources.activity_pt_enter));
            sKeys.put("layout/activity_pt_entrance_0", Integer.valueOf(PtResource.LayoutResources.activity_pt_entrance));
            sKeys.put("layout/activity_pt_history_0", Integer.valueOf(PtResource.LayoutResources.activity_pt_history));
            sKeys.put("layout/activity_pt_result_0", Integer.valueOf(PtResource.LayoutResources.activity_pt_result));
            sKeys.put("layout/item_pt_history_0", Integer.valueOf(PtResource.LayoutResources.item_pt_history));
        }
    }


    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(PtResource.LayoutResources.activity_pt_enter, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(PtResource.LayoutResources.activity_pt_entrance, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(PtResource.LayoutResources.activity_pt_history, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(PtResource.LayoutResources.activity_pt_result, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(PtResource.LayoutResources.item_pt_history, 5);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A zero result skips the whole block and reaches the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A recognized layout without a tag throws rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its one tag and throws for any other. Note that
            // activity_pt_enter builds PtStatusBindingImpl and item_pt_history builds
            // PtResultItemBindingImpl.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_pt_enter_0".equals(tag)) {
                        return new PtStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_enter is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_pt_entrance_0".equals(tag)) {
                        return new PtEntranceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_entrance is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_pt_history_0".equals(tag)) {
                        return new PtHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_history is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_pt_result_0".equals(tag)) {
                        return new PtResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_result is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/item_pt_history_0".equals(tag)) {
                        return new PtResultItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_pt_history is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup; a recognized id still demands a
        // tag on the first view, but every path then returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and a tag missing from the map give 0.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutKeys.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, such as 20 or above.
        return BrKeys.sKeys.get(localId);
    }

    private static class BrKeys {

        /**
         * Holds twenty entries, 0 to 19; the 21 is only the initial capacity.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(21);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
            sKeys.put(7, "isRedo");
            sKeys.put(8, "isNetworkError");
            sKeys.put(9, "resumable");
            sKeys.put(10, "available");
            sKeys.put(11, "redoText");
            sKeys.put(12, "result");
            sKeys.put(13, "exam");
            sKeys.put(14, "firstPt");
            sKeys.put(15, "canResume");
            sKeys.put(16, "completedUsersCount");
            sKeys.put(17, "onBackListener");
            sKeys.put(18, "isRequestingSkipPt");
            sKeys.put(19, "retryCallback");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds four new mapper instances on every call, in the order listed.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new ExerciseDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }
}
