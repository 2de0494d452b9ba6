/*
 * Resolves data-binding objects for the roadmap module's ten layouts, covering activities,
 * dialogs, level-result fragments and a popup window. A layout resource id is first turned into a
 * local index from 1 to 10 through layoutIds. getDataBinder then requires the root view's tag to
 * equal the one string expected for that index before constructing the binding. Unknown ids yield
 * null, and collectDependencies lists four other mappers. getLayoutId reverses the lookup from tag
 * to resource id, and convertBrIdToString names binding variable ids. Both of these read tables in
 * nested holder classes that the JVM initializes only on first access.
 */
package com.liulishuo.lingodarwin.roadmap;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.roadmap.databinding.ActivityCcExpiredBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.ActivityLevelResultBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.ActivityRoadMapBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.DialogLevelTestUnlockBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.DialogStudyBoxBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.FragmentLevelResultCompareBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.FragmentLevelResultStudySummaryBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.FragmentLevelResultTargetBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.FragmentLevelResultUpgradeBinding;
import com.liulishuo.lingodarwin.roadmap.databinding.PopupWindowClassmateBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Indices run from 1 to 10 with no gaps. 0 is left free because SparseIntArray.get returns 0
     * for a key it does not hold.
     */
    private static final int activityCcExpiredId = 1;
    private static final int activityLevelResultId = 2;
    private static final int activityRoadMapId = 3;
    private static final int dialogLevelTestUnlockId = 4;
    private static final int dialogStudyBoxId = 5;
    private static final int fragmentLevelResultCompareId = 6;
    private static final int fragmentLevelResultStudySummaryId = 7;
    private static final int fragmentLevelResultTargetId = 8;
    private static final int fragmentLevelResultUpgradeId = 9;
    private static final int popupWindowClassmateId = 10;
    /**
     * Keyed by R.layout resource id and filled by the static block below. The initial capacity of
     * 10 matches the ten entries.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        layoutIds.put(R.layout.activity_cc_expired, activityCcExpiredId);
        layoutIds.put(R.layout.activity_level_result, activityLevelResultId);
        layoutIds.put(R.layout.activity_road_map, activityRoadMapId);
        layoutIds.put(R.layout.dialog_level_test_unlock, dialogLevelTestUnlockId);
        layoutIds.put(R.layout.dialog_study_box, dialogStudyBoxId);
        layoutIds.put(R.layout.fragment_level_result_compare, fragmentLevelResultCompareId);
        layoutIds.put(R.layout.fragment_level_result_study_summary, fragmentLevelResultStudySummaryId);
        layoutIds.put(R.layout.fragment_level_result_target, fragmentLevelResultTargetId);
        layoutIds.put(R.layout.fragment_level_result_upgrade, fragmentLevelResultUpgradeId);
        layoutIds.put(R.layout.popup_window_classmate, popupWindowClassmateId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.dialog_study_box maps to 5, so the view must carry the tag
        // "layout/dialog_study_box_0" to get a DialogStudyBoxBinding.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout inflated without a root tag is an error here, not a reason to return
            // null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // layoutIds holds only the values 1 to 10, so every index reaching this switch matches
            // a case. From here the method either returns a binding or throws.
            switch (localizedLayoutId) {
                case activityCcExpiredId: {
                    if ("layout/activity_cc_expired_0".equals(tag)) {
                        return new ActivityCcExpiredBinding(bindingComponent, view);
                    }
                    // The message carries the received tag so a mismatched inflation can be
                    // traced.
                    throw new IllegalArgumentException("The tag for activity_cc_expired is invalid. Received: " + tag);
                }
                case activityLevelResultId: {
                    if ("layout/activity_level_result_0".equals(tag)) {
                        return new ActivityLevelResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_level_result is invalid. Received: " + tag);
                }
                case activityRoadMapId: {
                    if ("layout/activity_road_map_0".equals(tag)) {
                        return new ActivityRoadMapBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_road_map is invalid. Received: " + tag);
                }
                case dialogLevelTestUnlockId: {
                    if ("layout/dialog_level_test_unlock_0".equals(tag)) {
                        return new DialogLevelTestUnlockBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_level_test_unlock is invalid. Received: " + tag);
                }
                case dialogStudyBoxId: {
                    if ("layout/dialog_study_box_0".equals(tag)) {
                        return new DialogStudyBoxBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_study_box is invalid. Received: " + tag);
                }
                case fragmentLevelResultCompareId: {
                    if ("layout/fragment_level_result_compare_0".equals(tag)) {
                        return new FragmentLevelResultCompareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_result_compare is invalid. Received: " + tag);
                }
                // The tag must match exactly, so "layout/fragment_level_result_study_summary_1" or
                // any other variant throws below.
                case fragmentLevelResultStudySummaryId: {
                    if ("layout/fragment_level_result_study_summary_0".equals(tag)) {
                        return new FragmentLevelResultStudySummaryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_result_study_summary is invalid. Received: " + tag);
                }
                case fragmentLevelResultTargetId: {
                    if ("layout/fragment_level_result_target_0".equals(tag)) {
                        return new FragmentLevelResultTargetBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_result_target is invalid. Received: " + tag);
                }
                case fragmentLevelResultUpgradeId: {
                    if ("layout/fragment_level_result_upgrade_0".equals(tag)) {
                        return new FragmentLevelResultUpgradeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_result_upgrade is invalid. Received: " + tag);
                }
                // The popup layout follows the same rule as the activity and fragment layouts: one
                // exact tag and one binding class.
                case popupWindowClassmateId: {
                    if ("layout/popup_window_classmate_0".equals(tag)) {
                        return new PopupWindowClassmateBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for popup_window_classmate is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in layoutIds, which tells the caller this mapper
        // does not handle it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return before views[0] would be read.
        if (views == null || views.length == 0) return null;
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only for known layouts. Whether or not
            // that check passes, this overload ends in null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Example: "layout/popup_window_classmate_0" returns R.layout.popup_window_classmate,
        // while a null tag or one missing from the table returns 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.idsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Example: 19 returns "boxOpen", and an id with no entry, such as 21, returns null through
        // SparseArray.get.
        return BindingNameLookup.bindingNames.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Four mappers go into the list: the base adapters, center, ui and plugin mappers,
        // matching the initial capacity.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    // Maps layout tags to layout resource ids.
    private static class LayoutTagLookup {

        static final HashMap<String, Integer> idsByTag;

        static {
            // Keys must stay identical to the strings compared in getDataBinder, or a tag accepted
            // there would resolve to 0 here.
            idsByTag = new HashMap<String, Integer>(10);
            idsByTag.put("layout/activity_cc_expired_0", R.layout.activity_cc_expired);
            idsByTag.put("layout/activity_level_result_0", R.layout.activity_level_result);
            idsByTag.put("layout/activity_road_map_0", R.layout.activity_road_map);
            idsByTag.put("layout/dialog_level_test_unlock_0", R.layout.dialog_level_test_unlock);
            idsByTag.put("layout/dialog_study_box_0", R.layout.dialog_study_box);
            idsByTag.put("layout/fragment_level_result_compare_0", R.layout.fragment_level_result_compare);
            idsByTag.put("layout/fragment_level_result_study_summary_0", R.layout.fragment_level_result_study_summary);
            idsByTag.put("layout/fragment_level_result_target_0", R.layout.fragment_level_result_target);
            idsByTag.put("layout/fragment_level_result_upgrade_0", R.layout.fragment_level_result_upgrade);
            idsByTag.put("layout/popup_window_classmate_0", R.layout.popup_window_classmate);
        }
    }

    // Maps binding variable ids to their names.
    private static class BindingNameLookup {

        static final SparseArray<String> bindingNames;

        static {
            // Filled for ids 0 through 20, where 0 maps to "_all".
            bindingNames = new SparseArray<String>(22);
            bindingNames.put(0, "_all");
            bindingNames.put(1, "onBack");
            bindingNames.put(2, "onClose");
            bindingNames.put(3, "title");
            bindingNames.put(4, "background");
            bindingNames.put(5, "callback");
            bindingNames.put(6, "status");
            bindingNames.put(7, "fragmentAward");
            bindingNames.put(8, "level");
            bindingNames.put(9, "nextLevel");
            bindingNames.put(10, "classmate");
            bindingNames.put(11, "headMaster");
            bindingNames.put(12, "renewAction");
            bindingNames.put(13, "levelResult");
            bindingNames.put(14, "onClickListener");
            bindingNames.put(15, "content");
            bindingNames.put(16, "isHighestLevel");
            bindingNames.put(17, "liveAward");
            bindingNames.put(18, "glossaryAward");
            bindingNames.put(19, "boxOpen");
            bindingNames.put(20, "retryCallback");
        }
    }
}
