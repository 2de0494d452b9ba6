/*
 * Same mapper contract as the other mapper, but every table is empty or nearly so. INTERNAL_ID_MAP
 * has no entries, so both getDataBinder overloads return null for any input without reading a tag;
 * the array overload also returns null early for a null or empty array. getLayoutId returns 0 for
 * every tag because layoutIds is empty. convertBrIdToString resolves only id 0, to "_all".
 * collectDependencies still returns the base adapters mapper.
 */
package com.liulishuo.plugin;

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


    /**
     * Nothing is ever put into this map, so every get returns 0.
     */
    private static final SparseIntArray INTERNAL_ID_MAP = new SparseIntArray(0);


	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// The lookup always misses, so the block below never runs and even a null view is never
		// dereferenced.
		int localizedLayoutId = INTERNAL_ID_MAP.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// The switch has no cases, so there is no layout to bind.
			switch(localizedLayoutId) {
			}
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
		if(view == null || view.length == 0) {
			return null;
		}
		if(INTERNAL_ID_MAP.get(layoutId) > 0) {
			final Object tag = view[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}
	@Override
	public int getLayoutId(String tag) {
        	if (tag == null) {
            		return 0;
            	}
		Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	@Override
	public String convertBrIdToString(int localizedId) {
        // Only id 0 has a name; any other id gives null.
        return IdNameHolder.propertyNames.get(localizedId);
	}
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        	// The list is sized for exactly one dependency mapper.
        	result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	private static class LayoutIdHolder {
		static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

	}

	private static class IdNameHolder {
		/**
		 * Only the "_all" entry is added, at id 0.
		 */
		static final SparseArray<String> propertyNames = new SparseArray<String>(2);

		static {
			propertyNames.put(0, "_all");
		}
	}
}
