/*
 * Maps the session module's data-binding layout ids and view tags to their generated binding
 * classes, and lists the mappers of other modules to consult. A layout id is first turned into a
 * small code through idToCode. getDataBinder then checks the root view's tag against the expected
 * "layout/<name>_0" string before it builds the binding.
 */
package com.liulishuo.lingodarwin.session;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.session.databinding.DialogAbilityExplainBinding;
import com.liulishuo.lingodarwin.session.databinding.SessionPredialogLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  private static final int LAYOUT_DIALOGABILITYEXPLAIN = 1;

  private static final int LAYOUT_SESSIONPREDIALOGLAYOUT = 2;

  /**
   * Maps layout resource ids to the private codes 1 and 2. An unknown id gets SparseIntArray's
   * default 0, which the binder methods treat as not handled.
   */
  private static final SparseIntArray idToCode = new SparseIntArray(2);

  static {
    idToCode.put(SessionResource.LayoutIds.dialog_ability_explain, LAYOUT_DIALOGABILITYEXPLAIN);
    idToCode.put(SessionResource.LayoutIds.session_predialog_layout, LAYOUT_SESSIONPREDIALOGLAYOUT);
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> tagToId = new HashMap<String, Integer>(2);
    static {
      tagToId.put("layout/dialog_ability_explain_0", SessionResource.LayoutIds.dialog_ability_explain);
      tagToId.put("layout/session_predialog_layout_0", SessionResource.LayoutIds.session_predialog_layout);
    }
  }

  private static class IdNames {
    /**
     * The index is the binding field id, used only by convertBrIdToString; an id that is not
     * listed returns null.
     */
    static final SparseArray<String> idNames = new SparseArray<String>(10);
    static {
      idNames.put(0, "_all");
      idNames.put(1, "onBack");
      idNames.put(2, "onClose");
      idNames.put(3, "title");
      idNames.put(4, "background");
      idNames.put(5, "callback");
      idNames.put(6, "status");
      idNames.put(7, "onCloseListener");
      idNames.put(8, "retryCallback");
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent comp, View view, int layoutId) {
    int checkedId = idToCode.get(layoutId);
    if (checkedId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        // A root without a tag cannot be matched to a layout variant, so a known layout with no
        // tag throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch (checkedId) {
        case LAYOUT_DIALOGABILITYEXPLAIN: {
          // Only the default tag ending in _0 is accepted; any other tag for this known layout is
          // an error.
          if ("layout/dialog_ability_explain_0".equals(tag)) {
            return new DialogAbilityExplainBinding(comp, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ability_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONPREDIALOGLAYOUT: {
          if ("layout/session_predialog_layout_0".equals(tag)) {
            return new SessionPredialogLayoutBinding(comp, view);
          }
          throw new IllegalArgumentException("The tag for session_predialog_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent comp, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int checkedId = idToCode.get(layoutId);
    if (checkedId > 0) {
      Object tag = view[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

    @Override
  public int getLayoutId(String tag) {
    Integer id = LayoutIdMap.tagToId.get(tag);
    // Unknown tags give 0, meaning no layout in this module.
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int codeId) {
    return IdNames.idNames.get(codeId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Five mappers, from the base adapters and from other modules, whose layouts this mapper does
    // not map itself.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(5);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
    mappers.add(new com.liulishuo.lingodarwin.exercise.DataBinderMapperImpl());
    mappers.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
    mappers.add(new com.liulishuo.plugin.DataBinderMapperImpl());
    return mappers;
  }
}
