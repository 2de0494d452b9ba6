/*
 * Resolves the eight profile and settings layouts of this module to their generated data-binding
 * classes. getDataBinder looks up the layout's resource id in layoutCodes to get a local code from
 * 1 to 8, checks that the root view carries the expected tag string, and then builds the matching
 * binding. getLayoutId maps those tag strings back to resource ids through LayoutIdMap, and
 * convertBrIdToString looks up binding variable names in VariableNames. collectDependencies lists
 * four other module mappers for the runtime to use alongside this one.
 */
package com.liulishuo.lingodarwin.profile;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.profile.databinding.ActivityProfileBinding;
import com.liulishuo.lingodarwin.profile.databinding.ActivityProfileInfoBinding;
import com.liulishuo.lingodarwin.profile.databinding.ActivitySettingsBinding;
import com.liulishuo.lingodarwin.profile.databinding.ItemSettingForwardBinding;
import com.liulishuo.lingodarwin.profile.databinding.ItemSettingImgSquareBinding;
import com.liulishuo.lingodarwin.profile.databinding.ItemSettingPackageHintBinding;
import com.liulishuo.lingodarwin.profile.databinding.ItemSettingSwitchBinding;
import com.liulishuo.lingodarwin.profile.databinding.ItemSettingSwitchWithDescBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Resource id to local code; a lookup of an id not put here yields 0, which getDataBinder
     * treats as "not this module's layout".
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(8);
    /**
     * Codes 1 to 8 are the switch labels in getDataBinder, and 0 is kept free as the miss value.
     */
    private static final int LAYOUT_ACTIVITY_PROFILE = 1;
    private static final int LAYOUT_ACTIVITY_PROFILE_INFO = 2;
    private static final int LAYOUT_ACTIVITY_SETTINGS = 3;
    private static final int LAYOUT_ITEM_SETTING_FORWARD = 4;
    private static final int LAYOUT_ITEM_SETTING_IMG_SQUARE = 5;
    private static final int LAYOUT_ITEM_SETTING_PACKAGE_HINT = 6;
    private static final int LAYOUT_ITEM_SETTING_SWITCH = 7;
    private static final int LAYOUT_ITEM_SETTING_SWITCH_WITH_DESC = 8;

    static {
        // Each value here must equal the LAYOUT_ constant of the same layout, because the switch
        // matches on those constants and not on these literals.
        layoutCodes.put(R.layout.activity_profile, 1);
        layoutCodes.put(R.layout.activity_profile_info, 2);
        layoutCodes.put(R.layout.activity_settings, 3);
        layoutCodes.put(R.layout.item_setting_forward, 4);
        layoutCodes.put(R.layout.item_setting_img_square, 5);
        layoutCodes.put(R.layout.item_setting_package_hint, 6);
        layoutCodes.put(R.layout.item_setting_switch, 7);
        layoutCodes.put(R.layout.item_setting_switch_with_desc, 8);
    }

    /**
     * Returns a binding only when the layout is one of the eight known here and the view tag
     * matches its expected string. For example, R.layout.item_setting_switch maps to code 7, the
     * tag must be "layout/item_setting_switch_0", and the result is an ItemSettingSwitchBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // The view must have been inflated with a tag; a layout known to this mapper with no
            // tag is an error rather than a miss.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITY_PROFILE: {
                    // String.equals with an Object argument is false for a non-String tag, so any
                    // tag other than the exact string throws IllegalArgumentException with the
                    // received value.
                    if ("layout/activity_profile_0".equals(tag)) {
                        return new ActivityProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_PROFILE_INFO: {
                    if ("layout/activity_profile_info_0".equals(tag)) {
                        return new ActivityProfileInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_profile_info is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_SETTINGS: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case LAYOUT_ITEM_SETTING_FORWARD: {
                    if ("layout/item_setting_forward_0".equals(tag)) {
                        return new ItemSettingForwardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_forward is invalid. Received: " + tag);
                }
                case LAYOUT_ITEM_SETTING_IMG_SQUARE: {
                    if ("layout/item_setting_img_square_0".equals(tag)) {
                        return new ItemSettingImgSquareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_img_square is invalid. Received: " + tag);
                }
                case LAYOUT_ITEM_SETTING_PACKAGE_HINT: {
                    if ("layout/item_setting_package_hint_0".equals(tag)) {
                        return new ItemSettingPackageHintBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_package_hint is invalid. Received: " + tag);
                }
                case LAYOUT_ITEM_SETTING_SWITCH: {
                    if ("layout/item_setting_switch_0".equals(tag)) {
                        return new ItemSettingSwitchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_switch is invalid. Received: " + tag);
                }
                case LAYOUT_ITEM_SETTING_SWITCH_WITH_DESC: {
                    if ("layout/item_setting_switch_with_desc_0".equals(tag)) {
                        return new ItemSettingSwitchWithDescBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_switch_with_desc is invalid. Received: " + tag);
                }
            }
        }
        // A layout id not in layoutCodes ends here with null, letting a mapper from another module
        // try it.
        return null;
    }

    /**
     * Multi-root variant that validates the first view's tag for a known layout and otherwise
     * returns null for every input, since no case builds a binding here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The empty and null checks come first, so views[0] is never read from an empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Inverse of the tag check above, e.g. "layout/activity_settings_0" gives
     * R.layout.activity_settings; a null tag or an unknown string returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The HashMap lookup returns null for a miss, which is turned into 0 rather than unboxed,
        // so an unknown tag cannot cause a NullPointerException.
        Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks up a local binding id in VariableNames, e.g. 18 gives "switchOn" and 27 gives
     * "coinCount"; an id outside 0 to 28 returns null. The same number can name a different
     * variable in another module's mapper.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return VariableNames.variableNames.get(localId);
    }

    /**
     * Builds a fresh list of new mapper instances on each call; the capacity of 4 matches the four
     * entries added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    /**
     * Held in a nested class so the tag table is built by class initialisation only when
     * getLayoutId first reads it.
     */
    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(8);

        static {
            // Keys are the same tag strings getDataBinder expects, so the two methods stay
            // consistent only if both are changed together.
            layoutIdsByTag.put("layout/activity_profile_0", R.layout.activity_profile);
            layoutIdsByTag.put("layout/activity_profile_info_0", R.layout.activity_profile_info);
            layoutIdsByTag.put("layout/activity_settings_0", R.layout.activity_settings);
            layoutIdsByTag.put("layout/item_setting_forward_0", R.layout.item_setting_forward);
            layoutIdsByTag.put("layout/item_setting_img_square_0", R.layout.item_setting_img_square);
            layoutIdsByTag.put("layout/item_setting_package_hint_0", R.layout.item_setting_package_hint);
            layoutIdsByTag.put("layout/item_setting_switch_0", R.layout.item_setting_switch);
            layoutIdsByTag.put("layout/item_setting_switch_with_desc_0", R.layout.item_setting_switch_with_desc);
        }
    }

    /**
     * Lazily loaded holder for the id-to-name table; id 0 is "_all" and the rest are this module's
     * binding variables in id order.
     */
    private static class VariableNames {
        static final SparseArray<String> variableNames = new SparseArray<String>(30);

        static {
            variableNames.put(0, "_all");
            variableNames.put(1, "onBack");
            variableNames.put(2, "onClose");
            variableNames.put(3, "title");
            variableNames.put(4, "background");
            variableNames.put(5, "callback");
            variableNames.put(6, "status");
            variableNames.put(7, "summary");
            variableNames.put(8, "onClick");
            variableNames.put(9, "itemIcon");
            variableNames.put(10, "icon");
            variableNames.put(11, "packageHint");
            variableNames.put(12, "itemDesc");
            variableNames.put(13, "withoutArrow");
            variableNames.put(14, "enabled");
            variableNames.put(15, "itemName");
            variableNames.put(16, "hasUpdate");
            variableNames.put(17, "onLongClick");
            variableNames.put(18, "switchOn");
            variableNames.put(19, "viewModel");
            variableNames.put(20, "hasUnreadNotify");
            variableNames.put(21, "isWordBookHint");
            variableNames.put(22, "disabled");
            variableNames.put(23, "onCheckedChange");
            variableNames.put(24, "text");
            variableNames.put(25, "showDot");
            variableNames.put(26, "user");
            variableNames.put(27, "coinCount");
            variableNames.put(28, "isAchievementsHint");
        }
    }
}
