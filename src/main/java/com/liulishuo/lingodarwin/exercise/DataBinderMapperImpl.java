/*
 * Data binding mapper for a module that registers no layouts of its own, so layoutCodes and
 * LayoutTagMap are both empty. As a result, getDataBinder returns null for every layout id, both
 * overloads return before any tag check, and getLayoutId returns 0 for every tag. It still names
 * property ids 0 to 6 through ViewPropertyNames and passes four other mappers to the data binding
 * library through collectDependencies.
 */
package com.liulishuo.lingodarwin.exercise;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
    public DataBinderMapperImpl() {
    }
    
    /**
     * Empty, so get returns 0 for any key and the tag checks below are never reached while it
     * stays empty.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(0);
    

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        if(layoutCodes.get(layoutId) <= 0) {
            return null;
        }
        if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The empty map always gives null here, so the result is 0.
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int propertyId) {
        return ViewPropertyNames.idToPropertyName.get(propertyId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added, and the center module's mapper is among them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    private static class ViewPropertyNames {
        /**
         * Same seven names, ids 0 to 6, as the center module's table; convertBrIdToString returns
         * null for any other id.
         */
        final static SparseArray<String> idToPropertyName = new SparseArray<String>(8);
        static {
            idToPropertyName.put(0, "_all");
            idToPropertyName.put(1, "onBack");
            idToPropertyName.put(2, "onClose");
            idToPropertyName.put(3, "title");
            idToPropertyName.put(4, "background");
            idToPropertyName.put(5, "callback");
            idToPropertyName.put(6, "status");
        }
    }

    private static class LayoutTagMap {
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(0);
    }
}
