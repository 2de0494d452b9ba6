/*
 * Resolves data-binding objects for this module's five layouts. layoutIds turns a layout resource
 * id into a local index from 1 to 5, and getDataBinder checks the root view's tag against the one
 * tag string expected for that index before constructing the matching binding class. Layout ids
 * outside the table give null, meaning the layout is not handled by this mapper, and
 * collectDependencies lists the other mappers. getLayoutId goes the other way, from tag to
 * resource id, and convertBrIdToString names binding variable ids; both read tables in nested
 * classes that are initialized on first access.
 */
package com.liulishuo.lingodarwin.pt;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.pt.databinding.ActivityPtEnterBinding;
import com.liulishuo.lingodarwin.pt.databinding.ActivityPtEntranceBinding;
import com.liulishuo.lingodarwin.pt.databinding.ActivityPtHistoryBinding;
import com.liulishuo.lingodarwin.pt.databinding.ActivityPtResultBinding;
import com.liulishuo.lingodarwin.pt.databinding.ItemPtHistoryBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of this module's.
     */
    private static final int activityPtEnterId = 1;
    private static final int activityPtEntranceId = 2;
    private static final int activityPtHistoryId = 3;
    private static final int activityPtResultId = 4;
    private static final int itemPtHistoryId = 5;
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.activity_pt_enter, activityPtEnterId);
        layoutIds.put(R.layout.activity_pt_entrance, activityPtEntranceId);
        layoutIds.put(R.layout.activity_pt_history, activityPtHistoryId);
        layoutIds.put(R.layout.activity_pt_result, activityPtResultId);
        layoutIds.put(R.layout.item_pt_history, itemPtHistoryId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.activity_pt_result gives 4, which selects the branch requiring the tag
        // "layout/activity_pt_result_0". Any layout id not put in the static block gives 0 and
        // falls through to null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view carries no tag cannot be matched, so it is reported
            // as an error rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case activityPtEnterId: {
                    if ("layout/activity_pt_enter_0".equals(tag)) {
                        return new ActivityPtEnterBinding(bindingComponent, view);
                    }
                    // Any tag other than the exact expected string fails, and the received tag is
                    // included in the message.
                    throw new IllegalArgumentException("The tag for activity_pt_enter is invalid. Received: " + tag);
                }
                case activityPtEntranceId: {
                    if ("layout/activity_pt_entrance_0".equals(tag)) {
                        return new ActivityPtEntranceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_entrance is invalid. Received: " + tag);
                }
                case activityPtHistoryId: {
                    if ("layout/activity_pt_history_0".equals(tag)) {
                        return new ActivityPtHistoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_history is invalid. Received: " + tag);
                }
                case activityPtResultId: {
                    if ("layout/activity_pt_result_0".equals(tag)) {
                        return new ActivityPtResultBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pt_result is invalid. Received: " + tag);
                }
                case itemPtHistoryId: {
                    if ("layout/item_pt_history_0".equals(tag)) {
                        return new ItemPtHistoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_pt_history is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return before views[0] is read.
        if(views == null || views.length == 0) return null;
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is inspected. For a known layout a missing tag throws, but
            // every path through this overload ends in null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag absent from the table both yield 0. The lookup below is the first
        // access that initializes LayoutTagLookup.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.idsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for ids with no entry, such as any id of 20 or above here.
        return BindingNameLookup.bindingNames.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Five mappers go into the list: the base adapters, center, exercise, ui and plugin
        // mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.exercise.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }

    // Maps layout tags to layout resource ids.
    private static class LayoutTagLookup {

        static final HashMap<String, Integer> idsByTag;

        static {
            // Keys are the same tag strings getDataBinder compares against, so a change to one
            // must be matched in the other.
            idsByTag = new HashMap<String, Integer>(5);
            idsByTag.put("layout/activity_pt_enter_0", R.layout.activity_pt_enter);
            idsByTag.put("layout/activity_pt_entrance_0", R.layout.activity_pt_entrance);
            idsByTag.put("layout/activity_pt_history_0", R.layout.activity_pt_history);
            idsByTag.put("layout/activity_pt_result_0", R.layout.activity_pt_result);
            idsByTag.put("layout/item_pt_history_0", R.layout.item_pt_history);
        }
    }

    // Maps binding variable ids to their names.
    private static class BindingNameLookup {

        static final SparseArray<String> bindingNames;

        static {
            // Filled for ids 0 through 19, where 0 maps to "_all".
            bindingNames = new SparseArray<String>(21);
            bindingNames.put(0, "_all");
            bindingNames.put(1, "onBack");
            bindingNames.put(2, "onClose");
            bindingNames.put(3, "title");
            bindingNames.put(4, "background");
            bindingNames.put(5, "callback");
            bindingNames.put(6, "status");
            bindingNames.put(7, "isRedo");
            bindingNames.put(8, "isNetworkError");
            bindingNames.put(9, "resumable");
            bindingNames.put(10, "available");
            bindingNames.put(11, "redoText");
            bindingNames.put(12, "result");
            bindingNames.put(13, "exam");
            bindingNames.put(14, "firstPt");
            bindingNames.put(15, "canResume");
            bindingNames.put(16, "completedUsersCount");
            bindingNames.put(17, "onBackListener");
            bindingNames.put(18, "isRequestingSkipPt");
            bindingNames.put(19, "retryCallback");
        }
    }
}
