/*
 * Resolves Android data binding requests for the one layout this module registers,
 * activity_glossary. A layout id is first turned into a small local code through layoutCodes. A
 * nonzero code means this mapper owns the layout, so the root view's tag is checked and
 * GlossaryActivityBinding is built. getLayoutId does the reverse lookup from tag to layout id
 * through LayoutTagMap, and convertBrIdToString turns numeric property ids into names through
 * ViewPropertyNames. collectDependencies hands the data binding library the mappers of eleven
 * other modules.
 */
package com.liulishuo.lingodarwin;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.liulishuo.lingodarwin.databinding.GlossaryActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Local code for activity_glossary. It must stay above 0, because layoutCodes answers 0 for
     * any layout it does not hold, and getDataBinder reads 0 as not ours.
     */
    private static final int glossaryLayoutCode = 1;
    public DataBinderMapperImpl() {
    }
    
    /**
     * Keys are layout resource ids and values are the local codes switched on in getDataBinder. It
     * is filled once in the static block below.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(1);
    
    static {
        layoutCodes.put(R.layout.activity_glossary, glossaryLayoutCode);
    }
    
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a missing key, so any unregistered layout id goes
        // straight to return null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout whose root has no tag is an error, not a null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case glossaryLayoutCode: {
                    // The tag must name the exact layout variant this binding was generated for
                    if ("layout/activity_glossary_0".equals(tag)) {
                        return new GlossaryActivityBinding(bindingComponent, view);
                    }
                    // Any tag other than that exact string ends here, with the received tag quoted
                    // in the message.
                    throw new IllegalArgumentException("The tag for activity_glossary is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }
    
    /**
     * Multi-root overload. A null or empty array or an unregistered layout gives null, and a
     * registered layout whose first view lacks a tag throws. Every other case still returns null,
     * because no layout here has a case for several roots.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        if(layoutCodes.get(layoutId) <= 0) {
            return null;
        }
        if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
    
    @Override
    public int getLayoutId(String tag) {
        // 0 is the not-found value, so a null tag and an unknown tag give the same answer.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
    
    @Override
    public String convertBrIdToString(int propertyId) {
        // SparseArray.get returns null for ids outside 0 to 61. For example, 52 gives "viewModel".
        return ViewPropertyNames.idToPropertyName.get(propertyId);
    }
    
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Initial capacity 11 matches the eleven mappers added below. Each call builds new
        // instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.center.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.exercise.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.lt.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.profile.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.pt.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.roadmap.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.session.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.share.DataBinderMapperImpl());
        result.add(new com.liulishuo.lingodarwin.ui.DataBinderMapperImpl());
        result.add(new com.liulishuo.plugin.DataBinderMapperImpl());
        return result;
    }
    
    /**
     * Property id to name table used by convertBrIdToString. Ids run 0 to 61 without gaps, with 0
     * being "_all", and capacity 63 covers the 62 entries.
     */
    private static class ViewPropertyNames {
        final static SparseArray<String> idToPropertyName = new SparseArray<String>(63);
        static {
            idToPropertyName.put(0, "_all");
            idToPropertyName.put(1, "isRedo");
            idToPropertyName.put(2, "isNetworkError");
            idToPropertyName.put(3, "resumable");
            idToPropertyName.put(4, "available");
            idToPropertyName.put(5, "redoText");
            idToPropertyName.put(6, "result");
            idToPropertyName.put(7, "exam");
            idToPropertyName.put(8, "firstPt");
            idToPropertyName.put(9, "onBack");
            idToPropertyName.put(10, "canResume");
            idToPropertyName.put(11, "completedUsersCount");
            idToPropertyName.put(12, "onBackListener");
            idToPropertyName.put(13, "isRequestingSkipPt");
            idToPropertyName.put(14, "retryCallback");
            idToPropertyName.put(15, "status");
            idToPropertyName.put(16, "createdAt");
            idToPropertyName.put(17, "level");
            idToPropertyName.put(18, "onCloseListener");
            idToPropertyName.put(19, "scoreLevel");
            idToPropertyName.put(20, "maxUnlockLevel");
            idToPropertyName.put(21, "isNewHighestScore");
            idToPropertyName.put(22, "user");
            idToPropertyName.put(23, "percent");
            idToPropertyName.put(24, "isFirstPass");
            idToPropertyName.put(25, "onClose");
            idToPropertyName.put(26, "title");
            idToPropertyName.put(27, "fragmentAward");
            idToPropertyName.put(28, "nextLevel");
            idToPropertyName.put(29, "classmate");
            idToPropertyName.put(30, "headMaster");
            idToPropertyName.put(31, "renewAction");
            idToPropertyName.put(32, "levelResult");
            idToPropertyName.put(33, "onClickListener");
            idToPropertyName.put(34, "content");
            idToPropertyName.put(35, "isHighestLevel");
            idToPropertyName.put(36, "liveAward");
            idToPropertyName.put(37, "glossaryAward");
            idToPropertyName.put(38, "boxOpen");
            idToPropertyName.put(39, "callback");
            idToPropertyName.put(40, "summary");
            idToPropertyName.put(41, "onClick");
            idToPropertyName.put(42, "itemIcon");
            idToPropertyName.put(43, "icon");
            idToPropertyName.put(44, "packageHint");
            idToPropertyName.put(45, "itemDesc");
            idToPropertyName.put(46, "withoutArrow");
            idToPropertyName.put(47, "enabled");
            idToPropertyName.put(48, "itemName");
            idToPropertyName.put(49, "hasUpdate");
            idToPropertyName.put(50, "onLongClick");
            idToPropertyName.put(51, "switchOn");
            idToPropertyName.put(52, "viewModel");
            idToPropertyName.put(53, "hasUnreadNotify");
            idToPropertyName.put(54, "isWordBookHint");
            idToPropertyName.put(55, "disabled");
            idToPropertyName.put(56, "onCheckedChange");
            idToPropertyName.put(57, "text");
            idToPropertyName.put(58, "showDot");
            idToPropertyName.put(59, "coinCount");
            idToPropertyName.put(60, "isAchievementsHint");
            idToPropertyName.put(61, "background");
        }
    }
    
    private static class LayoutTagMap {
        final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
        static {
            // The key must equal the tag string tested in getDataBinder, or getLayoutId and
            // getDataBinder disagree about the same layout.
            tagToLayoutId.put("layout/activity_glossary_0", R.layout.activity_glossary);
        }
    }
}
