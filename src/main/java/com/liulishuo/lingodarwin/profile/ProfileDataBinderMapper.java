/*
 * Creates data-binding objects for the profile module's thirteen layouts and answers the lookups
 * the data-binding library makes across modules. A request arrives with an R.layout id;
 * INTERNAL_LAYOUT_ID_LOOKUP turns it into a local number from 1 to 13, and the switch in
 * getDataBinder checks the root view's tag string and constructs the matching binding class.
 * LayoutKeys maps the same tag strings back to R.layout ids, and BrKeys maps local property ids to
 * names. The lookup table, the switch and LayoutKeys all hold the same thirteen layouts, so adding
 * a layout means changing all three.
 */
package com.liulishuo.lingodarwin.profile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.exercise.ExerciseDataBinderMapper;
import com.liulishuo.lingodarwin.profile.binding2.BindingFragmentBindingImpl;
import com.liulishuo.lingodarwin.profile.binding2.ChooseToInviteActivityBindingImpl;
import com.liulishuo.lingodarwin.profile.binding2.ProfileInfoBindingImpl;
import com.liulishuo.lingodarwin.profile.binding2.SettingsBinding2;
import com.liulishuo.lingodarwin.profile.binding2.ProfileItemBindingImpl;
import com.liulishuo.lingodarwin.profile.binding2.ProfileItemBinding2;
import com.liulishuo.lingodarwin.profile.binding2.ProfileIconItemBinding;
import com.liulishuo.lingodarwin.profile.binding2.ProfileHintItemBinding;
import com.liulishuo.lingodarwin.profile.binding2.SwitchItemBinding;
import com.liulishuo.lingodarwin.profile.binding2.SwitchItemWithDescBinding;
import com.liulishuo.lingodarwin.profile.binding2.LearningPlanBinding;
import com.liulishuo.lingodarwin.profile.binding2.ProfileFragmentBinding2;
import com.liulishuo.lingodarwin.profile.binding2.ProfileBannerBindingImpl;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileDataBinderMapper extends DataBinderMapper {
    /**
     * Maps each bound layout's R.layout id to a local number from 1 to 13; an id that is not
     * stored reads as SparseIntArray's default 0, which both getDataBinder overloads treat as a
     * layout this mapper does not handle.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        // The local numbers here must equal the case labels in getDataBinder, e.g.
        // R.layout.item_setting_switch is stored as 9, and case 9 builds SwitchItemBinding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_binding, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_invite, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_info, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_bell_package_hint, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_forward, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_img_square, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_package_hint, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_switch, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_switch_with_desc, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_activity_learning_plan, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_fragment_main, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_item_banner, 13);
    }

    /**
     * Builds the binding for a single-root layout. A layout outside the table gives null, an
     * untagged root view throws RuntimeException, and a tag that does not equal the expected
     * string throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // E.g. R.layout.activity_settings gives 4, while a layout from another module gives 0 and
        // reaches the final null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // The root view's tag is the only check that the view came from the expected layout,
            // so a missing tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                // Each case compares the tag with one exact string of the form "layout/<layout
                // name>_0" and constructs that layout's binding class, whose name need not follow
                // the layout name, e.g. activity_binding yields BindingFragmentBindingImpl.
                switch (localizedLayoutId) {
                    case 1:
                        // A tag that is not a String never equals the literal, so it also reaches
                        // the exception below.
                        if ("layout/activity_binding_0".equals(tag)) {
                            return new BindingFragmentBindingImpl(component, view);
                        } else {
                            // A view whose tag names another layout ends here instead of being
                            // bound with the wrong class, and the message includes the tag
                            // received.
                            throw new IllegalArgumentException("The tag for activity_binding is invalid. Received: " + tag);
                        }
                    case 2:
                        if ("layout/activity_choose_invite_0".equals(tag)) {
                            return new ChooseToInviteActivityBindingImpl(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for activity_choose_invite is invalid. Received: " + tag);
                        }
                    case 3:
                        if ("layout/activity_profile_info_0".equals(tag)) {
                            return new ProfileInfoBindingImpl(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for activity_profile_info is invalid. Received: " + tag);
                        }
                    case 4:
                        if ("layout/activity_settings_0".equals(tag)) {
                            return new SettingsBinding2(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                        }
                    case 5:
                        if ("layout/item_setting_bell_package_hint_0".equals(tag)) {
                            return new ProfileItemBindingImpl(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_bell_package_hint is invalid. Received: " + tag);
                        }
                    case 6:
                        if ("layout/item_setting_forward_0".equals(tag)) {
                            return new ProfileItemBinding2(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_forward is invalid. Received: " + tag);
                        }
                    case 7:
                        if ("layout/item_setting_img_square_0".equals(tag)) {
                            return new ProfileIconItemBinding(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_img_square is invalid. Received: " + tag);
                        }
                    case 8:
                        if ("layout/item_setting_package_hint_0".equals(tag)) {
                            return new ProfileHintItemBinding(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_package_hint is invalid. Received: " + tag);
                        }
                    case 9:
                        if ("layout/item_setting_switch_0".equals(tag)) {
                            return new SwitchItemBinding(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_switch is invalid. Received: " + tag);
                        }
                    case 10:
                        if ("layout/item_setting_switch_with_desc_0".equals(tag)) {
                            return new SwitchItemWithDescBinding(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for item_setting_switch_with_desc is invalid. Received: " + tag);
                        }
                    case 11:
                        if ("layout/profile_activity_learning_plan_0".equals(tag)) {
                            return new LearningPlanBinding(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for profile_activity_learning_plan is invalid. Received: " + tag);
                        }
                    case 12:
                        if ("layout/profile_fragment_main_0".equals(tag)) {
                            return new ProfileFragmentBinding2(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for profile_fragment_main is invalid. Received: " + tag);
                        }
                    case 13:
                        if ("layout/profile_item_banner_0".equals(tag)) {
                            return new ProfileBannerBindingImpl(component, view);
                        } else {
                            throw new IllegalArgumentException("The tag for profile_item_banner is invalid. Received: " + tag);
                        }
                    // Not reached with the current table, which stores only the numbers 1 to 13
                    // that the cases above cover.
                    default:
                        return null;
                }
            }
        } else {
            // Returning null signals that this mapper does not own the layout, so the data-binding
            // library can try its other registered mappers.
            return null;
        }
    }

    /**
     * Multi-root layouts: none of the thirteen layouts is built here, so a known layout with a
     * tagged first view still yields null, an untagged first view throws, and a null or empty
     * array yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reverse lookup from a root tag to its R.layout id through LayoutKeys, e.g.
     * "layout/profile_item_banner_0" gives R.layout.profile_item_banner; a null or unknown tag
     * gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = LayoutKeys.sKeys.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    /**
     * Turns a local property id into its name through BrKeys, e.g. 21 gives "switchOn"; an id
     * outside 0 to 47 gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrKeys.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 4 matches the four mappers added.
        ArrayList<DataBinderMapper> result = new ArrayList(4);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new ExerciseDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }

    private static class BrKeys {
        /**
         * Holds 48 names under ids 0 to 47; the 49 passed to the constructor is only the initial
         * capacity.
         */
        static final SparseArray<String> sKeys = new SparseArray(49);

        private BrKeys() {
        }

        static {
            // Ids 0 to 6 carry the same names as in the order module's table, so both mappers
            // agree on them.
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
            sKeys.put(7, "birthday");
            sKeys.put(8, "darwinExpanded");
            sKeys.put(9, "bellExpanded");
            sKeys.put(10, "bellVisible");
            sKeys.put(11, "onClick");
            sKeys.put(12, "subscribB2BLive");
            sKeys.put(13, "itemIcon");
            sKeys.put(14, "icon");
            sKeys.put(15, "packageHint");
            sKeys.put(16, "enabled");
            sKeys.put(17, "itemName");
            sKeys.put(18, "darwinPackageHint");
            sKeys.put(19, "audioInfo");
            sKeys.put(20, "isDarwinBought");
            sKeys.put(21, "switchOn");
            sKeys.put(22, "isWordBookHint");
            sKeys.put(23, "disabled");
            sKeys.put(24, "text");
            sKeys.put(25, "vipRightsVisible");
            sKeys.put(26, "bellLiveClassVisible");
            sKeys.put(27, "coinCount");
            sKeys.put(28, "aPlusCoinVisible");
            sKeys.put(29, "summary");
            sKeys.put(30, "bellPackageHint");
            sKeys.put(31, "isStudyWeeklyReportRedDot");
            sKeys.put(32, "banner");
            sKeys.put(33, "remainTime");
            sKeys.put(34, "portrait");
            sKeys.put(35, "itemDesc");
            sKeys.put(36, "withoutArrow");
            sKeys.put(37, "isAssignmentHint");
            sKeys.put(38, "hasUpdate");
            sKeys.put(39, "onLongClick");
            sKeys.put(40, "isInviteHint");
            sKeys.put(41, "isLabHint");
            sKeys.put(42, "viewModel");
            sKeys.put(43, "hasUnreadNotify");
            sKeys.put(44, "onCheckedChange");
            sKeys.put(45, "showDot");
            sKeys.put(46, "user");
            sKeys.put(47, "isAchievementsHint");
        }
    }

    private static class LayoutKeys {
        /**
         * Must hold the same thirteen tag strings that the switch in getDataBinder tests, each
         * mapped to a layout in the lookup table; a tag missing here would make getLayoutId return
         * 0 for it.
         */
        static final HashMap<String, Integer> sKeys = new HashMap(13);

        private LayoutKeys() {
        }

        static {
            // E.g. the tag "layout/activity_binding_0" maps back to R.layout.activity_binding,
            // which the lookup table numbers 1.
            sKeys.put("layout/activity_binding_0", R.layout.activity_binding);
            sKeys.put("layout/activity_choose_invite_0", R.layout.activity_choose_invite);
            sKeys.put("layout/activity_profile_info_0", R.layout.activity_profile_info);
            sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
            sKeys.put("layout/item_setting_bell_package_hint_0", R.layout.item_setting_bell_package_hint);
            sKeys.put("layout/item_setting_forward_0", R.layout.item_setting_forward);
            sKeys.put("layout/item_setting_img_square_0", R.layout.item_setting_img_square);
            sKeys.put("layout/item_setting_package_hint_0", R.layout.item_setting_package_hint);
            sKeys.put("layout/item_setting_switch_0", R.layout.item_setting_switch);
            sKeys.put("layout/item_setting_switch_with_desc_0", R.layout.item_setting_switch_with_desc);
            sKeys.put("layout/profile_activity_learning_plan_0", R.layout.profile_activity_learning_plan);
            sKeys.put("layout/profile_fragment_main_0", R.layout.profile_fragment_main);
            sKeys.put("layout/profile_item_banner_0", R.layout.profile_item_banner);
        }
    }
}
