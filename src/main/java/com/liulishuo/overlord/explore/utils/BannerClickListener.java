package com.liulishuo.overlord.explore.utils;

import com.liulishuo.overlord.explore.model.DMPCommercialCourse;
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel;
import com.liulishuo.overlord.explore.model.DmpCourseModel;
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public interface BannerClickListener {

    @Metadata
    final class DefaultImpls {
        // Fills in the default values of the last three arguments according to the bit mask
        public static void umsClickModuleItem$default(BannerClickListener listener, String name, int id, String itemName, String itemId, int position, int index, int count, Integer extraId, String extraName, String extraType, int mask, Object handler) {
            // A non-null handler marks a super call, which this default-argument bridge cannot
            // route.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: umsClickModuleItem");
            }
            // Bits 128, 256 and 512 are parameters 7, 8 and 9 (0-based): extraId, extraName and
            // extraType. A set bit replaces the passed value with null, "" or "" respectively. All
            // other bits are ignored.
            listener.umsClickModuleItem(name, id, itemName, itemId, position, index, count, (mask & 128) != 0 ? (Integer) null : extraId, (mask & 256) != 0 ? "" : extraName, (mask & 512) != 0 ? "" : extraType);
        }
    }

    void onBaleCourseClick(DmpBaleCourseModel dmpBaleCourseModel);

    void onCommercialCoursesLoaded(String name, ArrayList<DMPCommercialCourse> courses);

    void onCourseClick(DmpCourseModel dmpCourseModel);

    void onListCleared();

    void onLoadMoreChanged(boolean enabled);

    void onModuleClick(int id, String name, int position, int index, int count);

    void onModuleExposure(String name, int id, int position, int index, int count);

    void onTagClick(String name, int id, String tag);

    void onThemeCourseClick(int position, DmpThemeCourseModel dmpThemeCourseModel);

    /**
     * Callers that want the last three arguments defaulted go through
     * DefaultImpls.umsClickModuleItem$default.
     */
    void umsClickModuleItem(String name, int id, String itemName, String itemId, int position, int index, int count, Integer extraId, String extraName, String extraType);
}
