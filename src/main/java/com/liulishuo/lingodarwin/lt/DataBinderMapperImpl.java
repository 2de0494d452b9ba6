/*
 * Maps this module's six data-binding layouts to their generated binding classes for the androidx
 * data binding runtime. A layout resource id is first turned into a local code from 1 to 6 through
 * layoutCodes, and getDataBinder switches on that code, checking the root view's tag before it
 * builds the binding. getLayoutId goes the other way, from a tag string back to the resource id,
 * through the LayoutIdMap table. convertBrIdToString reads binding variable names from
 * VariableNames, and collectDependencies returns mappers of other modules for the runtime to
 * consult as well.
 */
package com.liulishuo.lingodarwin.lt;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.lt.databinding.ActivityLevelTestCertificateDetailBinding;
import com.liulishuo.lingodarwin.lt.databinding.ActivityLevelTestCertificatesBinding;
import com.liulishuo.lingodarwin.lt.databinding.ActivityLevelTestEnterBinding;
import com.liulishuo.lingodarwin.lt.databinding.ActivityLevelTestSuccessBinding;
import com.liulishuo.lingodarwin.lt.databinding.FragmentLevelCertificateDetailBinding;
import com.liulishuo.lingodarwin.lt.databinding.ViewCertificateThumbnailsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Translates an R.layout id into the local LAYOUT_ code; SparseIntArray.get returns 0 for ids
     * not put here, so 0 means the layout does not belong to this mapper.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(6);
    /**
     * Local codes start at 1 so they never collide with the 0 that layoutCodes returns for a miss.
     */
    private static final int LAYOUT_ACTIVITY_LEVEL_TEST_CERTIFICATE_DETAIL = 1;
    private static final int LAYOUT_ACTIVITY_LEVEL_TEST_CERTIFICATES = 2;
    private static final int LAYOUT_ACTIVITY_LEVEL_TEST_ENTER = 3;
    private static final int LAYOUT_ACTIVITY_LEVEL_TEST_SUCCESS = 4;
    private static final int LAYOUT_FRAGMENT_LEVEL_CERTIFICATE_DETAIL = 5;
    private static final int LAYOUT_VIEW_CERTIFICATE_THUMBNAILS = 6;

    static {
        // The literal values put here must stay equal to the LAYOUT_ constants the switch below
        // uses; a mismatch would send a layout to the wrong case or to none.
        layoutCodes.put(R.layout.activity_level_test_certificate_detail, 1);
        layoutCodes.put(R.layout.activity_level_test_certificates, 2);
        layoutCodes.put(R.layout.activity_level_test_enter, 3);
        layoutCodes.put(R.layout.activity_level_test_success, 4);
        layoutCodes.put(R.layout.fragment_level_certificate_detail, 5);
        layoutCodes.put(R.layout.view_certificate_thumbnails, 6);
    }

    /**
     * Builds the binding for one inflated root view. For example,
     * R.layout.activity_level_test_enter gives code 3, and the view's tag must equal
     * "layout/activity_level_test_enter_0" to get an ActivityLevelTestEnterBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag identifies which layout variant was inflated, so the check runs only once
            // the layout is known to be one of this module's.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITY_LEVEL_TEST_CERTIFICATE_DETAIL: {
                    // The tag is compared with equals on the string literal, so a tag that is not
                    // a String, or a String with any other suffix, falls through to the exception
                    // below.
                    if ("layout/activity_level_test_certificate_detail_0".equals(tag)) {
                        return new ActivityLevelTestCertificateDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_level_test_certificate_detail is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_LEVEL_TEST_CERTIFICATES: {
                    if ("layout/activity_level_test_certificates_0".equals(tag)) {
                        return new ActivityLevelTestCertificatesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_level_test_certificates is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_LEVEL_TEST_ENTER: {
                    if ("layout/activity_level_test_enter_0".equals(tag)) {
                        return new ActivityLevelTestEnterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_level_test_enter is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_LEVEL_TEST_SUCCESS: {
                    if ("layout/activity_level_test_success_0".equals(tag)) {
                        return new ActivityLevelTestSuccessBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_level_test_success is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENT_LEVEL_CERTIFICATE_DETAIL: {
                    if ("layout/fragment_level_certificate_detail_0".equals(tag)) {
                        return new FragmentLevelCertificateDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_level_certificate_detail is invalid. Received: " + tag);
                }
                case LAYOUT_VIEW_CERTIFICATE_THUMBNAILS: {
                    if ("layout/view_certificate_thumbnails_0".equals(tag)) {
                        return new ViewCertificateThumbnailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_certificate_thumbnails is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layouts outside this module, so that a different mapper can handle them.
        return null;
    }

    /**
     * Variant for layouts whose root is several views. Here it only validates the first view's tag
     * and then returns null for every layout, since none of this module's layouts take this path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read, which avoids an index error.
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
     * Reverse lookup from a view tag to its R.layout id, returning 0 for a null tag or a tag not
     * in the table, e.g. "layout/activity_level_test_success_0" yields
     * R.layout.activity_level_test_success.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the variable name for a local binding id, e.g. 9 gives "level"; SparseArray.get
     * returns null for an id outside 0 to 17.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return VariableNames.variableNames.get(localId);
    }

    /**
     * Creates a new instance of each listed module mapper on every call; the capacity of 5 matches
     * the five entries added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.exercise.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder class, so this table is filled by Java class initialisation the first time
     * getLayoutId touches it rather than when the outer class loads.
     */
    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(6);

        static {
            layoutIdsByTag.put("layout/activity_level_test_certificate_detail_0", R.layout.activity_level_test_certificate_detail);
            layoutIdsByTag.put("layout/activity_level_test_certificates_0", R.layout.activity_level_test_certificates);
            layoutIdsByTag.put("layout/activity_level_test_enter_0", R.layout.activity_level_test_enter);
            layoutIdsByTag.put("layout/activity_level_test_success_0", R.layout.activity_level_test_success);
            layoutIdsByTag.put("layout/fragment_level_certificate_detail_0", R.layout.fragment_level_certificate_detail);
            layoutIdsByTag.put("layout/view_certificate_thumbnails_0", R.layout.view_certificate_thumbnails);
        }
    }

    /**
     * Holder for the id-to-name table, loaded on first use by convertBrIdToString; ids are only
     * meaningful within this module, where 0 is the "_all" entry.
     */
    private static class VariableNames {
        static final SparseArray<String> variableNames = new SparseArray<String>(19);

        static {
            variableNames.put(0, "_all");
            variableNames.put(1, "onBack");
            variableNames.put(2, "onClose");
            variableNames.put(3, "title");
            variableNames.put(4, "background");
            variableNames.put(5, "callback");
            variableNames.put(6, "status");
            variableNames.put(7, "result");
            variableNames.put(8, "createdAt");
            variableNames.put(9, "level");
            variableNames.put(10, "onCloseListener");
            variableNames.put(11, "scoreLevel");
            variableNames.put(12, "onBackListener");
            variableNames.put(13, "maxUnlockLevel");
            variableNames.put(14, "isNewHighestScore");
            variableNames.put(15, "user");
            variableNames.put(16, "percent");
            variableNames.put(17, "isFirstPass");
        }
    }
}
