/*
 * Maps layout ids and view tags to bindings for the module's single bound layout. layoutCodes
 * turns the layout resource id into a local code. getDataBinder checks the root view's tag against
 * that code before building the binding, and getLayoutId goes the other way, from a tag to a
 * layout id. collectDependencies adds the base adapters mapper so that ids unknown here can be
 * resolved there.
 */
package com.liulishuo.lingodarwin.loginandregister;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.loginandregister.databinding.AliyunCutoverBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's bound layout, the cutover notice (AliyunCutoverActivity).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 stands for
     * "not this module's layout".
     */
    private static final int cutoverLayoutCode = 1;
    public DataBinderMapperImpl() {
    }

    private static final SparseIntArray layoutCodes = new SparseIntArray(1);

    static {
        layoutCodes.put(R.layout.login_activity_aliyun_cutover, cutoverLayoutCode);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unregistered layout id reads as 0 and is left to other mappers by returning null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        // Only a layout registered in layoutCodes gets past this check.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A bound layout's root must carry its layout tag; without one the layout cannot be
            // checked, so this throws rather than returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case cutoverLayoutCode: {
                    // The tag must match this string exactly. Any other tag throws
                    // IllegalArgumentException and does not fall through to null.
                    if ("layout/login_activity_aliyun_cutover_0".equals(tag)) {
                        return new AliyunCutoverBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_aliyun_cutover is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array of views gives null, and so does an unregistered layout.
        if(view == null || view.length == 0) {
            return null;
        }
        if(layoutCodes.get(layoutId) <= 0) {
            return null;
        }
        // For a registered layout, an untagged first view throws.
        if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int propertyId) {
        // SparseArray.get returns null for an id missing from the table.
        return ViewPropertyNames.idToPropertyName.get(propertyId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Without this dependency, the base adapters' layouts and ids would not be found through
        // this mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class ViewPropertyNames {
        final static SparseArray<String> idToPropertyName = new SparseArray<String>(2);
        static {
            // Every BR id this module uses (_all and viewModel) needs an entry here, or it
            // converts to null.
            idToPropertyName.put(DataBindingIds._all, "_all");
            idToPropertyName.put(DataBindingIds.viewModel, "viewModel");
        }
    }

    private static class LayoutTagMap {
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
        static {
            // The inverse of the tag check in getDataBinder: the same tag string maps back to the
            // same layout.
            tagToLayoutId.put("layout/login_activity_aliyun_cutover_0", R.layout.login_activity_aliyun_cutover);
        }
    }
}
