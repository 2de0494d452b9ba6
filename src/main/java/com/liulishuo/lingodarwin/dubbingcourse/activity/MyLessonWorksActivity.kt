/*
 * Lists the user's dubbing works in a paged RecyclerView, where a tap opens a work's detail screen
 * and a long press offers to delete it after confirmation. fetchData loads page 1 with full-screen
 * loading, error and retry states. loadMore appends later pages and reports its progress through
 * the adapter's footer. Both share the page counter, which each successful load advances. A
 * callback on the event bus flags LIKE course events, and onResume then reloads from page 1.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.adapter.MyUserWorksAdapter
import com.liulishuo.lingodarwin.dubbingcourse.event.DubbingCourseEvent
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.PagedModel
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.dubbingcourse.widget.DubbingWorksLoadingMoreView
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MyLessonWorksActivity : LightStatusBarActivity(), PriorityCallbackTask.TaskCallback {
    /**
     * Next page to request. fetchData resets it to 1 and every successful load adds one, so once
     * the first 20 items arrive it is 2 and loadMore asks for page 2.
     */
    private var page: Int = 1
    private lateinit var mAdapter: MyUserWorksAdapter
    private var eventCallback: PriorityCallbackTask? = null
    /**
     * Set by callback when a LIKE event arrives, then read and cleared in onResume, so the reload
     * waits until the screen is shown again.
     */
    private var needRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_lesson_works)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        initUmsContext("dubbing", "dubbing_work_list")
        initView()
        // Must run after initView, because the success observers use mAdapter, which
        // initRecyclerView assigns.
        fetchData()
    }

    private fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
            BehaviorTracker.instance.trackClick(it)
        }
        initRecyclerView()
        // Registers this activity for "event.dubbing.course" tasks, which the bus delivers through
        // callback(task).
        eventCallback = PriorityCallbackTask(this)
        EventBusProvider.getImpl().addTask("event.dubbing.course", eventCallback)
    }

    /**
     * Error consumer for the first-page request. Any failure hides the list, shows the full-screen
     * error, and hands the layout this consumer's retry() as its retry action.
     */
    private inner class ErrorStateHandler : RetryErrorConsumer() {
        override fun accept(throwable: Throwable) {
            updateLoadingView(2) { retry() }
        }
    }

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyLessonWorksActivity)
        }
        mAdapter = MyUserWorksAdapter(this@MyLessonWorksActivity)
        mAdapter.apply {
            bindToRecyclerView(recyclerView)
            // Shown by the adapter when its data is empty, for example when page 1 returns no
            // items.
            setEmptyView(R.layout.view_user_work_empty, recyclerView)
            setLoadMoreView(DubbingWorksLoadingMoreView())
            // The adapter calls loadMore when the list reaches the footer, until
            // setLoadMoreState(3) marks the end.
            setOnLoadMoreListener({ loadMore() }, recyclerView)
            setOnItemClickListener { adapter, _, position ->
                val work = adapter.getItem(position) as UserWorkModel?
                if (work != null) {
                    doUmsAction("click_user_work", "work_id" to work.userLessonId)
                    UserWorkDetailActivity.launch(this@MyLessonWorksActivity, work.userLessonId)
                }
            }
            // Returning true marks the long press as handled once the dialog is shown.
            setOnItemLongClickListener { _, _, position ->
                showDeleteConfirm(position)
                true
            }
        }
    }

    private fun showDeleteConfirm(position: Int) {
        val work = mAdapter.getItem(position) as UserWorkModel?
        if (work != null) {
            // Not cancelable, so only the two buttons close it. Each button logs a UMS action with
            // the work id, and confirm deletes using the position captured at long-press time.
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setCancelable(false)
                    .setTitle(getString(R.string.my_lesson_works_delete_title))
                    .setMessage(getString(R.string.my_lesson_works_delete_content))
                    .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                        doUmsAction("cancel_delete_work", "work_id" to work.userLessonId)
                    }
                    .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                        doUmsAction("confirm_delete_work", "work_id" to work.userLessonId)
                        deleteWork(position)
                    }.show()
        }
    }

    private fun deleteWork(position: Int) {
        // Looks the item up again by position. DeleteWorkObserver later removes that same position
        // on success.
        val work = mAdapter.getItem(position) as UserWorkModel?
        if (work != null) {
            addDisposable(DWApi.getService(DubbingCourseApi::class.java)
                    .deleteUserWork(work.userLessonId)
                    .observeOn(SchedulerProvider.instance.main())
                    .subscribeWith(DeleteWorkObserver(position, this)))
        }
    }

    private fun fetchData() {
        // The same size, 20, is hard-coded in loadMore.
        val pageSize = 20
        page = 1
        val request = DWApi.getService(DubbingCourseApi::class.java)
                .getUserWorks(page, pageSize)
                .observeOn(SchedulerProvider.instance.main())
                .doOnSubscribe {
                    // Shows the full-screen loading state and hides the list when the request is
                    // subscribed.
                    updateLoadingView(1, null)
                }
        // Failures go to ErrorStateHandler, which drives the error view. FetchDataObserver
        // overrides only success.
        addDisposable(request.retryByTrigger(ErrorStateHandler())
                .subscribeWith(FetchDataObserver()))
    }

    private inner class DeleteWorkObserver(private val position: Int, context: Context) : ProgressObserver<JsonObject>(context) {
        override fun onSuccess(t: JsonObject) {
            super.onSuccess(t)
            // Removes the row at the captured position, then redraws the whole list.
            mAdapter.remove(position)
            mAdapter.notifyDataSetChanged()
            ToastUtil.showToast(this@MyLessonWorksActivity, R.string.my_lesson_works_delete_success)
        }
    }

    private inner class FetchDataObserver : ErrorObserver<PagedModel<UserWorkModel>>() {
        override fun onSuccess(t: PagedModel<UserWorkModel>) {
            // After a page-1 load this moves page from 1 to 2.
            page++
            updateLoadingView(3, null)
            // Replaces rather than appends, so a refresh after a LIKE event does not duplicate
            // items.
            showWorks(t.items, false)
            // When the server reports no further pages, the footer is set to end and loadMore is
            // no longer triggered.
            if (!t.hasMore) {
                setLoadMoreState(3)
            }
        }
    }

    /**
     * Has no retry trigger, unlike fetchData. A failure only marks the footer as failed through
     * LoadMoreObserver, and the items already loaded stay visible.
     */
    private fun loadMore() {
        val request = DWApi.getService(DubbingCourseApi::class.java)
                .getUserWorks(page, 20)
                .observeOn(SchedulerProvider.instance.main())
                .doOnSubscribe {
                    setLoadMoreState(1)
                }
        addDisposable(request.subscribeWith(LoadMoreObserver()))
    }

    /**
     * Codes are 1 loading, 2 error with retry, and 3 or 0 showing content. Any other value changes
     * nothing. retryCallback is used only by state 2.
     */
    private fun updateLoadingView(state: Int, retryCallback: (() -> Unit)?) {
        when (state) {
            // loading
            1 -> {
                findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
            // error, with retry
            2 -> {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<LoadingLayout>(R.id.loadingLayout).showError()
                findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback(retryCallback)
            }
            // loaded
            3 -> {
                findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
            // Behaves exactly like state 3.
            0 -> {
                findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    private inner class LoadMoreObserver : ErrorObserver<PagedModel<UserWorkModel>>() {
        override fun onSuccess(t: PagedModel<UserWorkModel>) {
            page++
            setLoadMoreState(0)
            showWorks(t.items, true)
            if (!t.hasMore) {
                setLoadMoreState(3)
            }
        }

        /**
         * page is left unchanged, so the next loadMore asks for the same page again.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            setLoadMoreState(2)
        }
    }

    /**
     * append is true for loadMore results and false for a first-page load.
     */
    fun showWorks(liveClasses: List<UserWorkModel>, append: Boolean) {
        if (append) {
            mAdapter.addData(liveClasses)
        } else {
            mAdapter.replaceData(liveClasses)
        }
    }

    // 0: complete, 2: failed, 3: no more data; other values leave the footer as is
    fun setLoadMoreState(state: Int) {
        when (state) {
            0 -> mAdapter.loadMoreComplete()
            2 -> mAdapter.loadMoreFail()
            3 -> mAdapter.loadMoreEnd()
            else -> {
            }
        }
    }

    /**
     * Only a LIKE action on this id sets the flag. Other ids and actions are ignored, and the
     * method returns false in every case.
     */
    override fun callback(task: Task?): Boolean {
        if ("event.dubbing.course" == task?.id) {
            // A task carrying this id is cast to DubbingCourseEvent, and the cast throws if it is
            // another type.
            val e = task as DubbingCourseEvent
            if (DubbingCourseEvent.VideoCourseAction.LIKE == e.action) {
                needRefresh = true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The reload restarts from page 1, and clearing the flag stops later resumes from
            // reloading again.
            fetchData()
            needRefresh = false
        }
    }

    override fun onDestroy() {
        EventBusProvider.getImpl().addTaskFirst("event.dubbing.course", eventCallback)
        super.onDestroy()
    }

    companion object {
        fun launch(context: Context) {
            // Plain Intent with no extras, since the screen needs no arguments.
            context.startActivity(Intent(context, MyLessonWorksActivity::class.java))
        }
    }
}
