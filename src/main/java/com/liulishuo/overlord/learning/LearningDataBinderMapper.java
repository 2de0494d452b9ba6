/*
 * Maps this module's three data-binding layouts to their binding classes, so that inflating one of
 * them yields the matching binding implementation. Each layout resource id is first translated
 * into a small local id, and then the root view's tag is checked against the expected
 * "layout/<name>_0" string before the binding is built. Lookup tables in the reverse direction
 * turn a tag back into a layout id and a variable id into its name. collectDependencies names the
 * mappers of other modules, which handle layouts this one does not know.
 */
package com.liulishuo.overlord.learning;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;
import com.liulishuo.overlord.learning.databinding.PlanCourseItemBindingImpl;
import com.liulishuo.overlord.learning.databinding.PlanStartupBindingImpl;
import com.liulishuo.overlord.learning.databinding.SelectPlanCourseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearningDataBinderMapper extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
     * mean "not a layout of this module".
     */
    private static final int LAYOUT_LEARNINGACTIVITYPLANSTARTUP = 1;
    private static final int LAYOUT_LEARNINGACTIVITYSELECTPLANCOURSE = 2;
    private static final int LAYOUT_LEARNINGITEMPLANCOURSE = 3;
    /**
     * Filled in the static block below, from layout resource id to the local ids 1 to 3.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout from another module the lookup yields 0, the branch is skipped, and the
        // method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root has no tag cannot be matched to a binding, so it fails
                // loudly instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LEARNINGACTIVITYPLANSTARTUP: {
                    // The tag must match exactly; a root tag for any other layout or variant
                    // throws the IllegalArgumentException below.
                    if ("layout/learning_activity_plan_startup_0".equals(tag)) {
                        return new PlanStartupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for learning_activity_plan_startup is invalid. Received: " + tag);
                }
                case LAYOUT_LEARNINGACTIVITYSELECTPLANCOURSE: {
                    if ("layout/learning_activity_select_plan_course_0".equals(tag)) {
                        return new SelectPlanCourseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for learning_activity_select_plan_course is invalid. Received: " + tag);
                }
                case LAYOUT_LEARNINGITEMPLANCOURSE: {
                    if ("layout/learning_item_plan_course_0".equals(tag)) {
                        return new PlanCourseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for learning_item_plan_course is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no first view whose tag could be read, so the method returns
        // early.
        if(views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked for these layouts; the method then returns null
        // whether the tag is present or not.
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
        if (tag == null) {
            return 0;
        }
        // A null or unknown tag both come back as 0, the same "not mine" value used by the
        // local-id lookup.
        Integer tmpVal = LayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that has no entry.
        String tmpVal = BindingVariableNames.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the mappers of the base adapters, the center module and the ui module, so their
        // layouts and adapters are resolved through them.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }

    static {
        // Runs once when the class loads, before any getDataBinder call can read the table.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_activity_plan_startup, LAYOUT_LEARNINGACTIVITYPLANSTARTUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_activity_select_plan_course, LAYOUT_LEARNINGACTIVITYSELECTPLANCOURSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_item_plan_course, LAYOUT_LEARNINGITEMPLANCOURSE);
    }

    /**
     * Variable id to variable name, with "_all" at 0.
     */
    private static class BindingVariableNames {
        static final SparseArray<String> sKeys = new SparseArray<String>(13);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
            sKeys.put(7, "startupPlanTextPart1");
            sKeys.put(8, "course");
            sKeys.put(9, "startupPlanTextPart3");
            sKeys.put(10, "clickListener");
            sKeys.put(11, "startupPlanTextPart2");
        }
    }

    /**
     * Reverse of the tag check in getDataBinder: tag string to layout resource id, used by
     * getLayoutId.
     */
    private static class LayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/learning_activity_plan_startup_0", com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_activity_plan_startup);
            sKeys.put("layout/learning_activity_select_plan_course_0", com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_activity_select_plan_course);
            sKeys.put("layout/learning_item_plan_course_0", com.liulishuo.overlord.learning.LearningResource.LayoutRes2.learning_item_plan_course);
        }
    }
}
