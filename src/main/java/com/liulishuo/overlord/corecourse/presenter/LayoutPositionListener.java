/*
 * Callback interface reporting a course layout and a selected position within it.
 */
package com.liulishuo.overlord.corecourse.presenter;

import com.liulishuo.overlord.corecourse.layout.CourseLayout;

public interface LayoutPositionListener {
    void onLayoutPositionSelected(CourseLayout layout, int position);
}
