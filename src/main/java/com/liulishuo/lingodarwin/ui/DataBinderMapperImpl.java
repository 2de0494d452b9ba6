/*
 * Maps four navigation bar layout resource ids to their binding classes and resolves binding
 * property ids to names. getDataBinder turns a layout id into a local index of 1 to 4 through
 * INTERNAL_ID_MAP. It then checks the view's tag against the expected "layout/..._0" string and
 * constructs the matching binding. getLayoutId goes the other way, from tag string to layout id,
 * through LayoutIdHolder. convertBrIdToString reads names from IdNameHolder, and
 * collectDependencies returns the base adapters mapper.
 */
package com.liulishuo.lingodarwin.ui;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.ui.databinding.NavigationBarTransparentBackActionBinding;
import com.liulishuo.lingodarwin.ui.databinding.NavigationBarTransparentCloseActionBinding;
import com.liulishuo.lingodarwin.ui.databinding.NavigationBarWhiteBackActionBinding;
import com.liulishuo.lingodarwin.ui.databinding.NavigationBarWhiteCloseActionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes for the switch in getDataBinder; they must stay equal to the literal values
     * put into INTERNAL_ID_MAP below, or a layout would hit no case and fall through to null.
     */
    private static final int ACTION_TRANSPARENT_BACK = 1;
    private static final int ACTION_TRANSPARENT_CLOSE = 2;
    private static final int ACTION_WHITE_BACK = 3;
    private static final int ACTION_WHITE_CLOSE = 4;

    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not one of these layouts"; that
     * is why the indexes start at 1.
     */
    private static final SparseIntArray INTERNAL_ID_MAP = new SparseIntArray(4);

    static {
        INTERNAL_ID_MAP.put(R.layout.navigation_bar_transparent_back_action, 1);
        INTERNAL_ID_MAP.put(R.layout.navigation_bar_transparent_close_action, 2);
        INTERNAL_ID_MAP.put(R.layout.navigation_bar_white_back_action, 3);
        INTERNAL_ID_MAP.put(R.layout.navigation_bar_white_close_action, 4);
    }


	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
            // For example, R.layout.navigation_bar_white_back_action gives 3, while any other
            // layout id gives 0 and skips straight to the null return.
            int localizedLayoutId = INTERNAL_ID_MAP.get(layoutId);
            if(localizedLayoutId > 0) {
                final Object tag = view.getTag();
                // A known layout whose root view has no tag is an error, not a miss.
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                switch(localizedLayoutId) {
                    case  ACTION_TRANSPARENT_BACK: {
                        // Only the exact "_0" tag string is accepted; any other tag throws
                        // IllegalArgumentException with the received tag rather than returning
                        // null.
                        if("layout/navigation_bar_transparent_back_action_0".equals(tag)) {
                            return new NavigationBarTransparentBackActionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for navigation_bar_transparent_back_action is invalid. Received: " + tag);
                    }
                    case  ACTION_TRANSPARENT_CLOSE: {
                        if("layout/navigation_bar_transparent_close_action_0".equals(tag)) {
                            return new NavigationBarTransparentCloseActionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for navigation_bar_transparent_close_action is invalid. Received: " + tag);
                    }
                    case  ACTION_WHITE_BACK: {
                        if("layout/navigation_bar_white_back_action_0".equals(tag)) {
                            return new NavigationBarWhiteBackActionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for navigation_bar_white_back_action is invalid. Received: " + tag);
                    }
                    case  ACTION_WHITE_CLOSE: {
                        if("layout/navigation_bar_white_close_action_0".equals(tag)) {
                            return new NavigationBarWhiteCloseActionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for navigation_bar_white_close_action is invalid. Received: " + tag);
                    }
                }
            }
            // Null here means the layout id is not one of the four mapped layouts.
            return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
		if(view == null || view.length == 0) {
			return null;
		}
            // For a known layout, this overload only checks that the first view has a tag; it
            // returns null whether or not the check passes.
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
		// An unknown tag gives 0, the same "not found" value used by INTERNAL_ID_MAP.
		Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}

	@Override
	public String convertBrIdToString(int localizedId) {
        // SparseArray.get returns null for an id with no entry, for example 4.
        return IdNameHolder.propertyNames.get(localizedId);
	}
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        	// The list is sized for exactly one dependency mapper.
        	result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	/**
	 * Reverse lookup from each layout's tag string to its resource id; as a nested holder class it
	 * is only initialised on first use in getLayoutId.
	 */
	private static class LayoutIdHolder {
		static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(4);

		static {
			layoutIds.put("layout/navigation_bar_transparent_back_action_0", R.layout.navigation_bar_transparent_back_action);
			layoutIds.put("layout/navigation_bar_transparent_close_action_0", R.layout.navigation_bar_transparent_close_action);
			layoutIds.put("layout/navigation_bar_white_back_action_0", R.layout.navigation_bar_white_back_action);
			layoutIds.put("layout/navigation_bar_white_close_action_0", R.layout.navigation_bar_white_close_action);
		}
	}

	private static class IdNameHolder {
		static final SparseArray<String> propertyNames = new SparseArray<String>(5);

		static {
			// Id 0 is "_all"; ids 1 to 3 name the onBack, onClose and title properties.
			propertyNames.put(0, "_all");
			propertyNames.put(1, "onBack");
			propertyNames.put(2, "onClose");
			propertyNames.put(3, "title");
		}
	}
}
