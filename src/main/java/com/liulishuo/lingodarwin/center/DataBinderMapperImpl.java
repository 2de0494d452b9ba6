/*
 * Data binding mapper for this module's single layout, view_loading_state, whose id comes from
 * ResourceIds.LayoutIds. getDataBinder maps the layout id to a local code and requires a tag on
 * the root view. It builds ViewLoadingStateBinding only for the exact expected tag, and
 * getLayoutId maps that tag back to the id. Property ids 0 to 6 are named through
 * ViewPropertyNames, and collectDependencies lists three further mappers.
 */
package com.liulishuo.lingodarwin.center;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.center.databinding.ViewLoadingStateBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Must be positive, since layoutCodes returns 0 for unregistered layouts and 0 means no
     * binding here.
     */
    private static final int loadingStateLayoutCode = 1;
    public DataBinderMapperImpl() {
    }
    
    private static final SparseIntArray layoutCodes = new SparseIntArray(1);
    
    static {
        layoutCodes.put(ResourceIds.LayoutIds.view_loading_state, loadingStateLayoutCode);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // This is 0 for any layout other than view_loading_state, which leads to return null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case loadingStateLayoutCode: {
                    // The tag must name the exact layout variant this binding was generated for
                    if ("layout/view_loading_state_0".equals(tag)) {
                        return new ViewLoadingStateBinding(bindingComponent, view);
                    }
                    // Reached when the tag is set but is not exactly the generated tag string; the
                    // received tag is quoted.
                    throw new IllegalArgumentException("The tag for view_loading_state is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty array and for unknown layouts. It throws if the first root
     * of a known layout has no tag, and otherwise it also returns null.
     */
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
        // Null and unknown tags both map to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int propertyId) {
        // Unknown ids give null. For example, 6 gives "status".
        return ViewPropertyNames.idToPropertyName.get(propertyId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    private static class ViewPropertyNames {
        /**
         * Seven entries, ids 0 to 6, in a table sized for 8.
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
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
        static {
            tagToLayoutId.put("layout/view_loading_state_0", ResourceIds.LayoutIds.view_loading_state);
        }
    }
}
