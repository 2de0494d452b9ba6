/*
 * Data binding lookup for this module's nine layouts. A layout resource id is turned into a local
 * case number, the view's root tag is checked, and the generated binding class for that case is
 * built. getLayoutId and convertBrIdToString are the reverse lookups, from tag string to layout id
 * and from variable id to name. A layout this mapper does not know gives null or 0, and
 * collectDependencies lists the mappers of other modules that the data binding library can ask
 * next.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultDetailBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultRatingBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelResultTitleBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.LevelUnlockBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.RoadMapLayoutBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.ClassmateItemBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapAwardBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapLevelBindingImpl;
import com.liulishuo.lingodarwin.roadmap.databinding.RoadmapPagerBindingImpl;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadmapDataBinderMapper extends DataBinderMapper {

    /**
     * Local case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * must stay free to mean a layout not listed here.
     */
    private static final int LAYOUT_ACTIVITYLEVELRESULT = 1;
    private static final int LAYOUT_DIALOGLEVELTESTUNLOCK = 2;
    private static final int LAYOUT_DIALOGSTUDYBOX = 3;
    private static final int LAYOUT_FRAGMENTLEVELRESULTCOMPARE = 4;
    private static final int LAYOUT_FRAGMENTLEVELRESULTSTUDYSUMMARY = 5;
    private static final int LAYOUT_FRAGMENTLEVELRESULTTARGET = 6;
    private static final int LAYOUT_FRAGMENTLEVELRESULTUPGRADE = 7;
    private static final int LAYOUT_FRAGMENTROADMAP = 8;
    private static final int LAYOUT_POPUPWINDOWCLASSMATE = 9;

    /**
     * Maps each R.layout id to its local case number, sized for the nine entries put in below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP =
            new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_level_result, LAYOUT_ACTIVITYLEVELRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_level_test_unlock, LAYOUT_DIALOGLEVELTESTUNLOCK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_study_box, LAYOUT_DIALOGSTUDYBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_result_compare,
                LAYOUT_FRAGMENTLEVELRESULTCOMPARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_result_study_summary,
                LAYOUT_FRAGMENTLEVELRESULTSTUDYSUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_result_target,
                LAYOUT_FRAGMENTLEVELRESULTTARGET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_result_upgrade,
                LAYOUT_FRAGMENTLEVELRESULTUPGRADE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_roadmap, LAYOUT_FRAGMENTROADMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_window_classmate, LAYOUT_POPUPWINDOWCLASSMATE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // For example, R.layout.fragment_roadmap gives 8 and reaches the fragment_roadmap case,
        // while a layout from another module gives 0 and skips to the final null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // The cases below work only by comparing this tag, so a view with no tag is
                // rejected with an exception instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts one exact tag string and builds the binding class it names; any
            // other tag throws IllegalArgumentException that shows the tag it received.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLEVELRESULT:
                    if ("layout/activity_level_result_0".equals(tag)) {
                        return new RoadmapPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_level_result is invalid. Received: " + tag);
                case LAYOUT_DIALOGLEVELTESTUNLOCK:
                    if ("layout/dialog_level_test_unlock_0".equals(tag)) {
                        return new RoadmapLevelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_level_test_unlock is invalid. Received: " + tag);
                case LAYOUT_DIALOGSTUDYBOX:
                    if ("layout/dialog_study_box_0".equals(tag)) {
                        return new RoadmapAwardBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_study_box is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTLEVELRESULTCOMPARE:
                    if ("layout/fragment_level_result_compare_0".equals(tag)) {
                        return new LevelResultRatingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_level_result_compare is invalid. Received: "
                                    + tag);
                case LAYOUT_FRAGMENTLEVELRESULTSTUDYSUMMARY:
                    if ("layout/fragment_level_result_study_summary_0".equals(tag)) {
                        return new LevelResultDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_level_result_study_summary is invalid. Received: "
                                    + tag);
                case LAYOUT_FRAGMENTLEVELRESULTTARGET:
                    if ("layout/fragment_level_result_target_0".equals(tag)) {
                        return new LevelResultTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_level_result_target is invalid. Received: "
                                    + tag);
                case LAYOUT_FRAGMENTLEVELRESULTUPGRADE:
                    if ("layout/fragment_level_result_upgrade_0".equals(tag)) {
                        return new LevelUnlockBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_level_result_upgrade is invalid. Received: "
                                    + tag);
                case LAYOUT_FRAGMENTROADMAP:
                    if ("layout/fragment_roadmap_0".equals(tag)) {
                        return new RoadMapLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for fragment_roadmap is invalid. Received: " + tag);
                case LAYOUT_POPUPWINDOWCLASSMATE:
                    if ("layout/popup_window_classmate_0".equals(tag)) {
                        return new ClassmateItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for popup_window_classmate is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is not in the lookup, because every case above either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // This is the overload for layouts whose root is more than one view; null or empty input
        // gives null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // No case builds a binding here, so this returns null for every input; it throws only when
        // a known layout's first view has no tag.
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
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/fragment_roadmap_0" gives R.layout.fragment_roadmap; a tag not in
        // the map gives null, which becomes 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that was never put, so any id outside 0 to 17
        // gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Three mappers, from the base adapters, center and ui modules, which the data binding
        // library can also consult for layouts and ids this mapper lacks.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }

    /**
     * Table from variable id to name behind convertBrIdToString, holding 18 entries with ids 0 to
     * 17.
     */
    private static class InnerBrLookup {

        static final SparseArray<String> sKeys = new SparseArray<String>(19);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
            sKeys.put(7, "fragmentAward");
            sKeys.put(8, "level");
            sKeys.put(9, "nextLevel");
            sKeys.put(10, "classmate");
            sKeys.put(11, "levelResult");
            sKeys.put(12, "onClickListener");
            sKeys.put(13, "isHighestLevel");
            sKeys.put(14, "liveAward");
            sKeys.put(15, "glossaryAward");
            sKeys.put(16, "boxOpen");
            sKeys.put(17, "retryCallback");
        }
    }

    /**
     * Table from tag to layout id behind getLayoutId, the inverse of the tag strings that
     * getDataBinder compares.
     */
    private static class InnerLayoutIdLookup {

        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            sKeys.put("layout/activity_level_result_0",
                    R.layout.activity_level_result);
            sKeys.put("layout/dialog_level_test_unlock_0",
                    R.layout.dialog_level_test_unlock);
            sKeys.put("layout/dialog_study_box_0",
                    R.layout.dialog_study_box);
            sKeys.put("layout/fragment_level_result_compare_0",
                    R.layout.fragment_level_result_compare);
            sKeys.put("layout/fragment_level_result_study_summary_0",
                    R.layout.fragment_level_result_study_summary);
            sKeys.put("layout/fragment_level_result_target_0",
                    R.layout.fragment_level_result_target);
            sKeys.put("layout/fragment_level_result_upgrade_0",
                    R.layout.fragment_level_result_upgrade);
            sKeys.put("layout/fragment_roadmap_0",
                    R.layout.fragment_roadmap);
            sKeys.put("layout/popup_window_classmate_0",
                    R.layout.popup_window_classmate);
        }
    }
}
