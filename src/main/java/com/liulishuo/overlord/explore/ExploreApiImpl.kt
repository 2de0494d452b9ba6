/*
 * Implements ExploreApi by forwarding each call to an explore activity, a new fragment,
 * ExploreLayer or SearchHistoryManager, and holds no state itself. Opening the study plan and
 * logging out both clear ExploreLayer, while closing the study plan and logging in both reload the
 * search history.
 */
package com.liulishuo.overlord.explore

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.overlord.explore.activity.BaleCourseDetailActivity
import com.liulishuo.overlord.explore.activity.filtercourse.FilterCourseActivity
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.overlord.explore.api.ExploreLayer
import com.liulishuo.overlord.explore.fragment.ExploreFragment
import com.liulishuo.overlord.explore.utils.SearchHistoryManager
import io.reactivex.Observable

class ExploreApiImpl : ExploreApi {
    override fun requestDwTask(activity: FragmentActivity, baleId: String): Observable<ActivityResultInfo> {
        // The caller gets the Observable from BaleCourseDetailActivity.launch as is, so the
        // activity's result reaches the caller through that stream.
        return BaleCourseDetailActivity.launch(activity, baleId)
    }

    override fun openStudyPlan() {
        ExploreLayer.clear()
    }

    override fun closeStudyPlan() {
        SearchHistoryManager.reload()
    }

    /** The signed-in user's search history (stored per user) is read in. */
    override fun onLogin() {
        SearchHistoryManager.reload()
    }

    /** The explore page's loaded data belongs to the user who signed out. */
    override fun onLogout() {
        ExploreLayer.clear()
    }

    /**
     * Each call builds a new ExploreFragment; nothing is cached, so two calls give two separate
     * fragments.
     */
    override fun getPlanFragment(): Fragment = ExploreFragment()

    override fun openCourseLink(context: Context, key: String, name: String, source: String) =
        FilterCourseActivity.start(context, key, name, source)
}
