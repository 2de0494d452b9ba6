package com.liulishuo.zego

import io.reactivex.Completable

/**
 * A view that shows a live room's course ware ([DocViewController] over Zego's docs view).
 */
interface CourseWareView {
    fun loadCourseWare(courseWare: CourseWare): Completable

    fun flipPage(page: Int)

    fun release()

    fun reload()
}
