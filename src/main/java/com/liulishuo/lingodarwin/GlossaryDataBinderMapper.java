/*
 * Resolves data-binding objects for the single layout this module registers, and names the other
 * module mappers to consult. A layout resource id goes through INTERNAL_LAYOUT_ID_LOOKUP to a
 * local index, and then the inflated view's tag picks the binding class to construct. getLayoutId
 * runs the reverse path, from that same tag string back to the resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns binding-variable ids into their names through
 * InnerBrLookup. Every table is static and filled once in a class initialiser, and nothing writes
 * to them afterwards.
 */
package com.liulishuo.lingodarwin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlossaryDataBinderMapper extends DataBinderMapper {

    /**
     * Maps layout resource ids to the case index used by the switch in getDataBinder. Index 0 has
     * to mean "not here" because SparseIntArray.get returns 0 for a missing key, so real entries
     * start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP
            = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_glossary, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id with no entry gives 0, which skips the whole block and falls through to the
        // null return; for example, R.layout.activity_glossary gives 1.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // A view with no tag can't be matched to a layout variant, so a known layout id with
            // an untagged view fails with an exception instead of returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only this exact tag string is accepted. Any other tag on a view whose layout
                    // id maps to 1 throws IllegalArgumentException, and the message carries the
                    // tag that was received.
                    if ("layout/activity_glossary_0".equals(tag)) {
                        return new com.liulishuo.lingodarwin.databinding.ContentNavigationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_glossary is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, because reading it would
        // otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only the first view's tag is checked, and a missing tag throws for a known layout id;
        // every other path ends at the null return below.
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
        // A tag absent from the HashMap gives null, which becomes 0. For example,
        // "layout/activity_glossary_0" gives R.layout.activity_glossary, and any other string
        // gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry; for example, 1 gives "viewModel"
        // and 83 gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 14 matches the fourteen mappers added below, and the returned
        // list keeps the order in which they are added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.CenterDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.exercise.ExerciseDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.lt.LevelTestDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.order.OrderDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.profile.ProfileDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.pt.PtDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.roadmap.RoadmapDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.session.SessionDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.share.ShareDataBinderMapper());
        result.add(new com.liulishuo.lingodarwin.ui.UiDataBinderMapper());
        result.add(new com.liulishuo.overlord.learning.LearningDataBinderMapper());
        result.add(new com.liulishuo.overlord.videocourse.VideoCourseDataBinderMapper());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Table from binding-variable id to name, covering ids 0 through 82 with no gaps (83
         * entries in a capacity of 84).
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(84);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
            sKeys.put(2, "fragmentAward");
            sKeys.put(3, "level");
            sKeys.put(4, "nextLevel");
            sKeys.put(5, "classmate");
            sKeys.put(6, "levelResult");
            sKeys.put(7, "onClickListener");
            sKeys.put(8, "isHighestLevel");
            sKeys.put(9, "liveAward");
            sKeys.put(10, "glossaryAward");
            sKeys.put(11, "boxOpen");
            sKeys.put(12, "callback");
            sKeys.put(13, "retryCallback");
            sKeys.put(14, "status");
            sKeys.put(15, "isRedo");
            sKeys.put(16, "isNetworkError");
            sKeys.put(17, "resumable");
            sKeys.put(18, "available");
            sKeys.put(19, "redoText");
            sKeys.put(20, "result");
            sKeys.put(21, "exam");
            sKeys.put(22, "firstPt");
            sKeys.put(23, "onBack");
            sKeys.put(24, "canResume");
            sKeys.put(25, "completedUsersCount");
            sKeys.put(26, "onBackListener");
            sKeys.put(27, "isRequestingSkipPt");
            sKeys.put(28, "birthday");
            sKeys.put(29, "darwinExpanded");
            sKeys.put(30, "bellExpanded");
            sKeys.put(31, "bellVisible");
            sKeys.put(32, "onClick");
            sKeys.put(33, "subscribB2BLive");
            sKeys.put(34, "itemIcon");
            sKeys.put(35, "icon");
            sKeys.put(36, "packageHint");
            sKeys.put(37, "title");
            sKeys.put(38, "enabled");
            sKeys.put(39, "itemName");
            sKeys.put(40, "darwinPackageHint");
            sKeys.put(41, "audioInfo");
            sKeys.put(42, "isDarwinBought");
            sKeys.put(43, "switchOn");
            sKeys.put(44, "isWordBookHint");
            sKeys.put(45, "disabled");
            sKeys.put(46, "text");
            sKeys.put(47, "vipRightsVisible");
            sKeys.put(48, "bellLiveClassVisible");
            sKeys.put(49, "coinCount");
            sKeys.put(50, "aPlusCoinVisible");
            sKeys.put(51, "summary");
            sKeys.put(52, "bellPackageHint");
            sKeys.put(53, "isStudyWeeklyReportRedDot");
            sKeys.put(54, "banner");
            sKeys.put(55, "remainTime");
            sKeys.put(56, "portrait");
            sKeys.put(57, "itemDesc");
            sKeys.put(58, "withoutArrow");
            sKeys.put(59, "isAssignmentHint");
            sKeys.put(60, "hasUpdate");
            sKeys.put(61, "onLongClick");
            sKeys.put(62, "isInviteHint");
            sKeys.put(63, "isLabHint");
            sKeys.put(64, "hasUnreadNotify");
            sKeys.put(65, "onCheckedChange");
            sKeys.put(66, "showDot");
            sKeys.put(67, "user");
            sKeys.put(68, "isAchievementsHint");
            sKeys.put(69, "background");
            sKeys.put(70, "createdAt");
            sKeys.put(71, "onCloseListener");
            sKeys.put(72, "scoreLevel");
            sKeys.put(73, "maxUnlockLevel");
            sKeys.put(74, "isNewHighestScore");
            sKeys.put(75, "percent");
            sKeys.put(76, "isFirstPass");
            sKeys.put(77, "onClose");
            sKeys.put(78, "startupPlanTextPart1");
            sKeys.put(79, "course");
            sKeys.put(80, "startupPlanTextPart3");
            sKeys.put(81, "clickListener");
            sKeys.put(82, "startupPlanTextPart2");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Reverse of the tag check in getDataBinder: the same tag string keys the layout id here,
         * so the two places have to change together.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/activity_glossary_0", R.layout.activity_glossary);
        }
    }
}
