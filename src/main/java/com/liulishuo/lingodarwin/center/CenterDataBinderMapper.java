/*
 * Maps data-binding layout ids and tag strings to binding classes for this module. getDataBinder
 * checks the root view's tag and turns the one known layout into a StatusViewBindingImpl.
 * getLayoutId and convertBrIdToString answer reverse lookups from two static tables.
 * collectDependencies lists the mappers of other modules that are consulted alongside this one.
 */
package com.liulishuo.lingodarwin.center;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CenterDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_VIEWLOADINGSTATE = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and 0 means the layout
   * does not belong to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.view_loading_state, LAYOUT_VIEWLOADINGSTATE);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layout ids skip the tag check and return null, leaving the layout to another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWLOADINGSTATE: {
          // The tag must match exactly: layout/view_loading_state_0 gives a binding, and any other
          // tag on a known layout throws rather than returning null.
          if("layout/view_loading_state_0".equals(tag)) {
            return new com.liulishuo.lingodarwin.center.databinding.StatusViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_state is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * The multi-view form builds no binding here: for a known layout it only checks that the first
   * view has a tag, then returns null as in the unknown case.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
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
    // A tag absent from the table, like a null tag, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, for example 7.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.liulishuo.lingodarwin.ui.UiDataBinderMapper());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "onBack");
      sKeys.put(2, "onClose");
      sKeys.put(3, "title");
      sKeys.put(4, "background");
      sKeys.put(5, "callback");
      sKeys.put(6, "status");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/view_loading_state_0", com.liulishuo.lingodarwin.center.ResourceIds.LayoutIds.view_loading_state);
    }
  }
}
