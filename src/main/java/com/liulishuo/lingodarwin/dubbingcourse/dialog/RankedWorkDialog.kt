/*
 * Shows a full-screen list of ranked user works from the list it is given. onCreate sets the
 * layout, sets the analytics context, then builds the close button and the list. Tapping a row
 * opens that work's detail screen by its userLessonId. The list is fixed when the dialog is built
 * and is not reloaded.
 */
package com.liulishuo.lingodarwin.dubbingcourse.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkDetailActivity
import com.liulishuo.lingodarwin.dubbingcourse.adapter.RankedWorkAdapter
import com.liulishuo.lingodarwin.dubbingcourse.models.RankedUserWorkModel
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class RankedWorkDialog(context: Context, private val items: List<RankedUserWorkModel>) : BaseDialog(context, DubbingCourseResource.style.Engzo_Dialog_Full) {

    /**
     * Lazy, so it is first created by initUmsContext in onCreate. That call must run before the
     * close click can report an action.
     */
    private val ums: UmsActionHost by lazy { UmsActionHost.UmsActionDelegate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DubbingCourseResource.layout.dialog_dubbing_ranked_work)

        // Runs before initView, so the close action is recorded under the "dubbing" /
        // "dubbing_user_rank" context.
        ums.initUmsContext("dubbing", "dubbing_user_rank")

        initView()
    }

    private fun initView() {
        // Each lookup uses a safe call, so a missing view skips its wiring without failing. Close
        // records "click_close" before it dismisses.
        findViewById<TextView>(DubbingCourseResource.id.tvClose)?.setOnClickListener {
            ums.doUmsAction("click_close")
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }

        findViewById<RecyclerView>(DubbingCourseResource.id.rvRankedWork)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(DubbingCourseResource.id.rvRankedWork)?.isNestedScrollingEnabled = false
        val adapter = RankedWorkAdapter(context)
        // The recycler view is passed as parent only to give the footer its layout params. With
        // attachToRoot false the footer is not added to it, and the adapter holds it.
        adapter.setFooterView(LayoutInflater.from(context).inflate(DubbingCourseResource.layout.footer_dubbing_course_rank_list, findViewById<RecyclerView>(DubbingCourseResource.id.rvRankedWork), false))
        adapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A null item makes the tap do nothing, so no detail screen is launched.
                val rankedUserWorkModel = adapter.getItem(position)
                rankedUserWorkModel?.let { UserWorkDetailActivity.launch(context, it.userLessonId) }
            }
        })
        // Items are set before the adapter is attached, so the first layout already has the rows.
        adapter.setItems(items)
        findViewById<RecyclerView>(DubbingCourseResource.id.rvRankedWork)?.adapter = adapter
    }

}
