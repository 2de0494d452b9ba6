/*
 * Callback interface that receives a course layout when it is selected.
 */
package com.liulishuo.overlord.corecourse.presenter;

import com.liulishuo.overlord.corecourse.layout.CourseLayout;

public interface LayoutSelectListener {
    void onLayoutSelected(CourseLayout layout);
}
