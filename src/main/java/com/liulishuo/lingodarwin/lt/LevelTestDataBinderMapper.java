/*
 * Resolves the data-binding classes for this module's six layouts. A layout resource id is turned
 * into a local index from 1 to 6, the root view's tag is checked against that layout's expected
 * tag string, and the matching binding class is constructed. Layouts not in the table give null,
 * and collectDependencies lists the other mappers that are consulted for those. getLayoutId and
 * convertBrIdToString are the reverse lookups: from tag string to layout id, and from binding id
 * to variable name.
 */
package com.liulishuo.lingodarwin.lt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.liulishuo.lingodarwin.center.CenterDataBinderMapper;
import com.liulishuo.lingodarwin.exercise.ExerciseDataBinderMapper;
import com.liulishuo.lingodarwin.lt.databinding.CertificateDetailActivityBinding;
import com.liulishuo.lingodarwin.lt.databinding.CertificateThumbnailsBinding;
import com.liulishuo.lingodarwin.lt.databinding.LevelCertificateDetailBinding;
import com.liulishuo.lingodarwin.lt.databinding.LevelTestCertificatesBinding;
import com.liulishuo.lingodarwin.lt.databinding.LevelTestEnterBinding;
import com.liulishuo.lingodarwin.lt.databinding.LevelTestSuccessBinding;
import com.liulishuo.lingodarwin.ui.UiDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelTestDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a resource layout id to a local index; SparseIntArray.get returns 0 for an id not put
     * here, which getDataBinder treats as a layout this module does not own.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.activity_level_test_certificate_detail, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.activity_level_test_enter, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.activity_level_test_success, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.fragment_level_certificate_detail, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.fragment_level_test_certificates, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIds.LayoutIds.view_certificate_thumbnails, 6);
    }

    /**
     * Binding variable names by id, 0 through 17; the array is sized for 19 but holds 18 entries.
     */
    private static class BrIdKeys {
        static final SparseArray<String> sKeys = new SparseArray<>(19);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "background");
            sKeys.put(2, "callback");
            sKeys.put(3, "status");
            sKeys.put(4, "onBack");
            sKeys.put(5, "onClose");
            sKeys.put(6, "title");
            sKeys.put(7, "result");
            sKeys.put(8, "createdAt");
            sKeys.put(9, "level");
            sKeys.put(10, "onCloseListener");
            sKeys.put(11, "scoreLevel");
            sKeys.put(12, "onBackListener");
            sKeys.put(13, "maxUnlockLevel");
            sKeys.put(14, "isNewHighestScore");
            sKeys.put(15, "user");
            sKeys.put(16, "percent");
            sKeys.put(17, "isFirstPass");
        }
    }

    /**
     * Maps a tag string to its layout resource id, the inverse of the tag checks in getDataBinder;
     * each tag ends in _0.
     */
    private static class LayoutKeys {
        static final HashMap<String, Integer> sKeys = new HashMap<>(6);

        static {
            sKeys.put("layout/activity_level_test_certificate_detail_0", ResourceIds.LayoutIds.activity_level_test_certificate_detail);
            sKeys.put("layout/activity_level_test_enter_0", ResourceIds.LayoutIds.activity_level_test_enter);
            sKeys.put("layout/activity_level_test_success_0", ResourceIds.LayoutIds.activity_level_test_success);
            sKeys.put("layout/fragment_level_certificate_detail_0", ResourceIds.LayoutIds.fragment_level_certificate_detail);
            sKeys.put("layout/fragment_level_test_certificates_0", ResourceIds.LayoutIds.fragment_level_test_certificates);
            sKeys.put("layout/view_certificate_thumbnails_0", ResourceIds.LayoutIds.view_certificate_thumbnails);
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // layoutId is a resource id; the switch below works on the small local index instead.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Example: a layoutId equal to activity_level_test_enter gives 2, so the view's tag must
        // then be the string layout/activity_level_test_enter_0, which yields a
        // LevelTestEnterBinding.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                switch (localizedLayoutId) {
                    case 1:
                        // A tag that is present but differs from the expected string throws
                        // IllegalArgumentException naming the received tag, rather than binding to
                        // the wrong layout.
                        if (!"layout/activity_level_test_certificate_detail_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for activity_level_test_certificate_detail is invalid. Received: " + tag);
                        }
                        return new CertificateDetailActivityBinding(bindingComponent, view);
                    case 2:
                        if (!"layout/activity_level_test_enter_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for activity_level_test_enter is invalid. Received: " + tag);
                        }
                        return new LevelTestEnterBinding(bindingComponent, view);
                    case 3:
                        if (!"layout/activity_level_test_success_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for activity_level_test_success is invalid. Received: " + tag);
                        }
                        return new LevelTestSuccessBinding(bindingComponent, view);
                    case 4:
                        if (!"layout/fragment_level_certificate_detail_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for fragment_level_certificate_detail is invalid. Received: " + tag);
                        }
                        return new LevelCertificateDetailBinding(bindingComponent, view);
                    case 5:
                        if (!"layout/fragment_level_test_certificates_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for fragment_level_test_certificates is invalid. Received: " + tag);
                        }
                        return new LevelTestCertificatesBinding(bindingComponent, view);
                    case 6:
                        if (!"layout/view_certificate_thumbnails_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for view_certificate_thumbnails is invalid. Received: " + tag);
                        }
                        return new CertificateThumbnailsBinding(bindingComponent, view);
                    default:
                        return null;
                }
            }
            // Reached when the layout belongs here but the root view has no tag at all.
            throw new RuntimeException("view must have a tag");
        }
        // Returning null tells the caller that this mapper does not handle the layout.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Never builds a binding from several root views. It returns null when the array is null
        // or empty, when the layout is not in the table, or when the first view carries a tag. It
        // throws only when the layout is known and the first view's tag is null. Only views[0] is
        // inspected.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag and an unknown tag both map to 0.
        if (tag == null || (tmpVal = LayoutKeys.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id with no entry, for example 18.
        return BrIdKeys.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The list order is the base-adapters mapper first, then the center, exercise and ui
        // module mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new DataBinderMapperImpl());
        result.add(new CenterDataBinderMapper());
        result.add(new ExerciseDataBinderMapper());
        result.add(new UiDataBinderMapper());
        return result;
    }
}
