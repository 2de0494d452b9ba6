/*
 * Maps layout ids and binding variable ids for this module's data binding. It delegates to the
 * base adapter, center and ui mappers for their layouts. Its own layout lookups start empty, so
 * ids that are not registered resolve to null or 0.
 */
package com.liulishuo.lingodarwin.exercise;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExerciseDataBinderMapper extends DataBinderMapper {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // SparseIntArray returns 0 for an unregistered id. Such an id takes the null branch, as
        // does any view that has a tag.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        // Reached only for a registered layout whose root view has no tag.
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read, which avoids an index error.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or an unknown tag yields 0, meaning no layout.
        if (tag == null || (tmpVal = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id that is not in the table.
        return BrIdLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The dependency mappers let binding lookups fall through to the base adapters, center and
        // ui modules.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }

    private static class BrIdLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(8);

        static {
            // Id 0, "_all", is the binding entry for all properties; ids 1 to 6 name the variables
            // the layouts bind.
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
        }
    }

    private static class LayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }
}
