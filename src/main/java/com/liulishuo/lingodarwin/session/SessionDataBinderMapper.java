/*
 * Data-binding mapper for the session module, consulted by the data-binding framework. Its layout
 * tables are empty, so it binds no layouts of its own. It maps binding resource ids to property
 * names and lists the mappers of the modules it depends on.
 */
package com.liulishuo.lingodarwin.session;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.exercise.ExerciseDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionDataBinderMapper extends DataBinderMapper {

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id it does not hold, so an unknown layout or a
        // tagged view returns null. The exception is thrown only for a known layout whose view has
        // no tag.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Same rule as the single-view case, checked on the first view; a null or empty array
        // returns null.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The lookup result is assigned inside the condition, so a null tag and an unlisted tag
        // both return 0.
        if (tag == null || (tmpVal = LayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id not in the table, such as 7.
        return BrIdLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new ExerciseDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.ui.UiDataBinderMapper());
        return result;
    }

    private static class LayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    private static class BrIdLookup {
        /**
         * The seven entries use consecutive ids 0 to 6, within the initial capacity of 8.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(8);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
        }
    }
}
