/*
 * Shows a newbie task screen. It fetches the task list, keeps the task whose taskType is 1, and
 * renders a major-task header, a list of sub tasks and a countdown. fetchData drives the screen:
 * on success it calls populate, which redraws the header, rebuilds the sub-task adapter and
 * restarts the ticker; on failure the loading layout's retry calls fetchData again. Claiming the
 * major award reloads the data once the prize dialog closes. Claiming a sub task flips a per-row
 * loading flag, writes the new state into the shared `task`, and floats a coin popup above the
 * row's button.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.checkin.api.DrawPrizeData
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.api.TaskBriefService
import com.liulishuo.lingodarwin.roadmap.model.AwardMajorTaskRequest
import com.liulishuo.lingodarwin.roadmap.model.AwardSubTaskRequest
import com.liulishuo.lingodarwin.roadmap.model.MajorTaskAward
import com.liulishuo.lingodarwin.roadmap.model.SubTask
import com.liulishuo.lingodarwin.roadmap.model.Task
import com.liulishuo.lingodarwin.roadmap.model.TaskAwardResponse
import com.liulishuo.lingodarwin.roadmap.model.TaskResponse
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.roadmap.widget.NewBieTaskPrizeButton
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import com.liulishuo.lingodarwin.ui.util.fitStatusBar
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_newbie_task.*
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

class NewBieTaskActivity : LightStatusBarActivity() {

    /**
     * The task with taskType 1 from the latest successful fetch, or null before that or when none
     * matched. Most methods below read it through `?.`, so a null value simply leaves the views
     * unchanged.
     */
    private var task: Task? = null

    /**
     * The running countdown subscription. It is kept so that a second populate, for example after
     * the prize dialog triggers fetchData, stops the old ticker first. Otherwise two tickers would
     * both write the text and both show the expiry dialog.
     */
    private var countDownTicker: Subscription? = null

    override fun unifiedTransition(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newbie_task)
        navBar.fitStatusBar()
        initView()
        initUmsContext("darwin", "startup_tasks")
        fetchData()
    }

    private fun initView() {
        with(navBar) {
            setStartMainIconClickListener {
                finish()
                BehaviorTracker.track(it)
            }
        }
        with(loadingLayout) {
            // Retry re-runs the whole fetch; showLoading is triggered again by doOnSubscribe, so
            // no extra state reset is needed here.
            setRetryCallback {
                fetchData()
            }
        }
    }

    private fun fetchData() {
        DWApi.getService(TaskBriefService::class.java)
                .tasks
                .observeOn(Schedulers2.getMainScheduler())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls subscribe, which is the UI
                    // thread here, so the loading view appears before the request goes out.
                    loadingLayout.showLoading()
                }
                .doOnError {
                    RoadmapLogger.debug("NewBieTaskActivity", "fetchTasks error : $it")
                }
                .subscribe(object : BaseSubscriber<TaskResponse>() {

                    override fun onNext(response: TaskResponse) {
                        super.onNext(response)
                        // The field is overwritten on every fetch, so a later response without a
                        // type-1 task clears a previously loaded task and switches to the error
                        // view.
                        task = response?.tasks?.find { it.taskType == 1 }
                        if (task != null) {
                            populate()
                            // Runs after populate and only ever writes true to the store, never
                            // false, so the flag stays set once any fetch has seen it.
                            markProfileTaskFinished()
                            loadingLayout.showSuccess()
                        } else {
                            loadingLayout.showLoadError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        RoadmapLogger.debug("NewBieTaskActivity", "fetchTasks error : $e")
                        loadingLayout.showLoadError()
                    }
                })
                .addTo(this)
    }

    /**
     * Sets the stored flag when any sub task has subTaskType 2 and state 2. Several matches just
     * write the same value again.
     */
    private fun markProfileTaskFinished() {
        task?.subTasks?.forEach {
            if (it.subTaskType == 2 && it.state == 2) {
                RoadmapStore.getInstance().putBoolean("profile_task_finished", true)
            }
        }
    }

    private fun populate() {
        // The navigation icon switches to the close drawable only once data has loaded. Before
        // that the layout's default icon stays.
        navBar.setStartMainIcon(AppCompatResources.getDrawable(this, R.drawable.ic_navigation_close_light))
        resetMajorTask()
        setupSubTaskList()

        startCountDownTimer()
    }

    private fun resetMajorTask() {
        // init ui elements of major task
        majorTaskTitle.text = task?.title
        majorTaskSubTitle.text = task?.subTitle

        val finishCount = task?.finishedTask ?: 0
        val totalCount = task?.subTasks?.size ?: 0
        // The fraction of finished sub tasks, for example 2 finished out of 5 gives 0.4. The 1.0f
        // factor forces float division so the result is not truncated to 0.
        progressBar.percent = finishCount * 1.0f / totalCount

        // A local helper that shows or hides the award image, text and gift together, so the three
        // views never get out of step.
        fun setMajorAwardVisible(showGift: Boolean) {
            if (showGift) {
                majorAwardImage.visibility = View.VISIBLE
                majorAwardText.visibility = View.VISIBLE
                majorAwardGift.visibility = View.VISIBLE
            } else {
                majorAwardImage.visibility = View.GONE
                majorAwardText.visibility = View.GONE
                majorAwardGift.visibility = View.GONE
            }
        }

        // A null task maps to 0 here. State 0, like any state other than 1, 2 or 3, matches no
        // branch and leaves the views as they were.
        when (task?.state ?: 0) {
            1 -> {
                setMajorAwardVisible(true)
                majorPrizeBtn.visibility = View.GONE
                task?.freetalkAward?.image?.let {
                    majorAwardImage.loadImgFromNetWork(it)
                }
                majorAwardText.text = task?.freetalkAward?.title
            }
            2 -> {
                setMajorAwardVisible(false)
                majorPrizeBtn.visibility = View.VISIBLE
                // The arguments are: not loading, the current state, sub-task type 0, no first
                // callback, and the claim callback in second position, matching how the adapter
                // passes its own claim action.
                majorPrizeBtn.bind(false, task?.state ?: 0, 0, null) {
                    claimMajorAward()
                }
            }
            3 -> {
                setMajorAwardVisible(false)
                majorPrizeBtn.visibility = View.VISIBLE
                // The same button layout as state 2, but with no callbacks, so it cannot start a
                // claim.
                majorPrizeBtn.bind(false, 3, 0, null, null)
            }
        }
    }

    /**
     * doOnTerminate runs after onNext, on both completion and error. It rebuilds the header from
     * the unchanged `task`, which replaces the button's loading look. The header only reflects the
     * claimed state after the prize dialog's callback calls fetchData.
     */
    private fun claimMajorAward() {
        doUmsAction("claim_major_award")
        val awardMajorTaskRequest = AwardMajorTaskRequest(1)
        DWApi.getService(TaskBriefService::class.java)
                .awardMajorTask(awardMajorTaskRequest)
                .subscribeOn(Schedulers2.getNetworkScheduler())
                .observeOn(Schedulers2.getMainScheduler())
                .doOnSubscribe {
                    majorPrizeBtn.showLoading()
                }
                .doOnTerminate {
                    resetMajorTask()
                }
                .subscribe({
                    showPrizeAlert(it.majorTaskAward)
                }, {
                    // On failure only a toast is shown; the button is restored by the
                    // doOnTerminate step above.
                    ToastUtil.showResText(this, R.string.new_bie_award_failure_and_try_later)
                })
                .addTo(this)
    }

    private fun showPrizeAlert(award: MajorTaskAward) {
        // The award's subtitle, name, explanation and image are copied in, and the confirm text
        // comes from resources. The leading 3 and the null are passed as they stand.
        val drawPrizeData = DrawPrizeData(
                3,
                award.subTitle,
                award.awardName,
                award.explanation,
                award.image,
                null,
                getString(R.string.new_bie_task_happy_sure)
        )
        // The callback passed here reloads the whole screen after the prize dialog closes, so the
        // server's new task state replaces the local one.
        ServiceLocator.get(CheckinNavigator::class.java).showDrawPrize(this, drawPrizeData) {
            fetchData()
        }

    }

    private fun setupSubTaskList() {
        // With no item animator, the notifyItemChanged calls made while claiming rebind rows in
        // place instead of cross-fading them.
        subTaskRecyclerView.itemAnimator = null

        // populate can run several times on this activity, so the divider is added only when none
        // exists; otherwise the dividers would stack up.
        if (subTaskRecyclerView.itemDecorationCount == 0) subTaskRecyclerView.addItemDecoration(ColorDividerDecoration(
                resources,
                R.color.gray_light,
                R.dimen.newbie_task_line_height,
                R.dimen.newbie_task_line_padding_left,
                R.dimen.newbie_task_line_padding_right
        ))
        task?.subTasks?.let {
            // A new adapter is built on every populate, so per-row loading flags start out false
            // again after each fetch.
            subTaskRecyclerView.adapter = SubTaskAdapter(it).also {
                it.addFooterView(LayoutInflater
                        .from(this)
                        .inflate(R.layout.footer_no_more,
                                subTaskRecyclerView,
                                false))
            }
        }
    }

    private fun startCountDownTimer() {
        val remainTimeInSec = task?.remainTimeInSec ?: 0L
        countDownTicker?.unsubscribe()
        // Declared before it is assigned so the subscriber can refer to it. Ticks arrive through
        // the main scheduler after this method has returned, so by then it holds the subscription.
        var ticker: Subscription? = null
        // interval(0, 1 s) emits 0, 1, 2, and so on starting at once. take(remain + 1) keeps that
        // many ticks, and map turns tick n into remain − n, clamped at 0. With remain 125 the text
        // starts at 2:05 and reaches 0 after 125 s. With remain 0 (or a null task) the single tick
        // is 0, so the expiry dialog appears right away.
        ticker = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(remainTimeInSec.toInt() + 1)
                .map { n ->
                    remainTimeInSec.minus(n).let {
                        if (it >= 0) it else 0L
                    }
                }
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe({ countInSec ->
                    val minutesRemain = countInSec.div(60)
                    // For example, 125 seconds splits into 2 minutes and 5 seconds for the format
                    // string.
                    val SecondsRemain = countInSec.rem(60)
                    countDownTimer.text = getString(R.string.new_bie_task_countdown, minutesRemain, SecondsRemain)
                    if (countInSec == 0L) {
                        // Stops the ticker before showing the dialog, so the zero value cannot
                        // trigger a second dialog.
                        ticker?.takeIf { !it.isUnsubscribed }?.unsubscribe()
                        showExpiredDialog()
                    }
                }, {
                    RoadmapLogger.debug("NewBieTaskActivity", "countdown timer error $it")
                })
        // The subscription is registered with addSubscription and also stored in countDownTicker,
        // which is the one the next restart unsubscribes.
        addSubscription(ticker)
        countDownTicker = ticker
    }

    private fun showExpiredDialog() {
        // The dialog cannot be cancelled, so its only exit is the button, which closes the screen.
        AlertDialog.Builder(this)
                .setTitle(R.string.new_bie_task_expired_title)
                .setMessage(R.string.new_bie_task_expired_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.new_bie_expire_confirm) { _, _ ->
                    finish()
                }
                .create()
                .show()
    }

    /**
     * Pairs a sub task with a mutable per-row loading flag. equals and hashCode cover both fields,
     * so two entities for the same sub task are unequal while only one of them is loading.
     */
    private class SubTaskEntity(
            val subTask: SubTask,
            var isLoading: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SubTaskEntity) return false

            if (subTask != other.subTask) return false
            if (isLoading != other.isLoading) return false

            return true
        }

        override fun hashCode(): Int {
            var result = subTask.hashCode()
            // Combines the two fields in the usual 31-multiplier way, with the boolean counted as
            // 1 or 0.
            result = 31 * result + (if (isLoading) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "SubTaskEntity(subTask=$subTask, isLoading=$isLoading)"
        }
    }

    /**
     * Wraps each SubTask in a new entity whose isLoading is false. Each entity holds the same
     * SubTask object that is in `task.subTasks`.
     */
    private inner class SubTaskAdapter(data: List<SubTask>) : BaseQuickAdapter<SubTaskEntity, BaseViewHolder>(
            R.layout.view_newbie_subtask,
            data.map { SubTaskEntity(it) }) {

        override fun convert(helper: BaseViewHolder, item: SubTaskEntity) {
            val task = item.subTask
            helper.setText(R.id.coinText, getString(R.string.new_bie_task_coin, task.awardCoins))
            helper.setText(R.id.subTaskTitle, task.title)
            // The content items are joined with a full-width comma into a single subtitle line.
            helper.setText(R.id.subTaskSubTitle, task.content.joinToString("，") { it.toString() })
            helper.getView<NewBieTaskPrizeButton>(R.id.prizeBtn)
                    .bind(item.isLoading, task.state, task.subTaskType, {
                        // Routes the first button action by sub-task type: 1 closes the screen, 2
                        // and 3 open a session result and then close, and 5 shares the app. Any
                        // other type does nothing.
                        when (task.subTaskType) {
                            1 -> finishActivity()
                            2, 3 -> startSessionThenFinish()
                            5 -> {
                                share()
                            }
                        }
                    }, {
                        // adapterPosition is read at click time, so the row that gets refreshed is
                        // the one that was actually tapped.
                        claimSubTask(item, helper.adapterPosition, it)
                    })
        }

        private fun claimSubTask(taskEntity: SubTaskEntity, position: Int, button: View) {
            val task = taskEntity.subTask
            DWApi.getService(TaskBriefService::class.java)
                    .awardSubTask(AwardSubTaskRequest(this@NewBieTaskActivity.task?.taskType ?: 0, task.id))
                    .doOnSubscribe {
                        taskEntity.isLoading = true
                        notifyItemChanged(position)
                    }
                    .observeOn(Schedulers2.getMainScheduler())
                    .subscribe({
                        // Ignores a success that arrives after this entity's loading flag was
                        // already cleared.
                        if (!taskEntity.isLoading) return@subscribe
                        taskEntity.isLoading = false
                        // Setting state = 1 on the matching sub task in `task` also changes this
                        // row's data, because the entity wraps that same object, as long as the
                        // adapter was built from the current `task`.
                        this@NewBieTaskActivity.task?.subTasks?.find { it.id == task.id }?.state = 1
                        notifyItemChanged(position)
                        // The coin popup is shown only when the response carries a coin count.
                        it.coins?.let {
                            showFloatingCoin(button, it)
                        }
                    }, {
                        taskEntity.isLoading = false
                        notifyItemChanged(position)

                        ToastUtil.showResText(this@NewBieTaskActivity, R.string.new_bie_award_failure_and_try_later)
                    })
                    .addTo(this@NewBieTaskActivity)
        }

        private fun startSessionThenFinish() {
            // Opens the session result screen with 256 as passed, then closes this screen.
            ServiceLocator.get(SessionController::class.java).showResult(this@NewBieTaskActivity, 256)
            finish()
        }

        private fun finishActivity() {
            finish()
        }

        private fun share() {
            // The share result is ignored; the callback body is empty.
            ServiceLocator.get(ShareApi::class.java).shareApp(this@NewBieTaskActivity, object : ShareApi.ShareResultCallback {
                override fun onShareResult(result: ShareApi.ShareResult?) {
                }
            })
        }

        // Inflates the coin view and measures it with AT_MOST screen bounds so its size is known
        // before the popup is created. The popup is placed just above the button, then animated
        // upward and dismissed.
        private fun showFloatingCoin(view: View, coins: Int) {
            val contentView = LayoutInflater.from(this@NewBieTaskActivity)
                    .inflate(R.layout.view_floating_layout, null)
            contentView.findViewById<TextView>(R.id.floatingCoinText).run {
                text = getString(R.string.new_bie_task_award, coins)
            }
            contentView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            contentView.measure(View.MeasureSpec.makeMeasureSpec(
                    DensityUtil.getScreenWidth(),
                    View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(
                            DensityUtil.getScreenHeight(),
                            View.MeasureSpec.AT_MOST)
            )

            val w = contentView.measuredWidth
            val h = contentView.measuredHeight
            val popupWindow = PopupWindow(contentView, w, h)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Puts the popup's bottom edge on the button's top. For example, a button at y = 800
            // with a 60 px popup gives y = 740.
            PopupUtil.showAtLocation(popupWindow, view, Gravity.START or Gravity.TOP, location[0], location[1] - contentView.measuredHeight)

            // Over 1200 ms the popup rises from 0 to 36 dp above its start. Each frame re-reads
            // the button's screen position, so the popup follows the row if the list scrolls.
            val fadeIn = ValueAnimator.ofFloat(0f, 1f)
                    .setDuration(1200)
            fadeIn.addUpdateListener { valueAnimator: ValueAnimator ->
                val f: Float = valueAnimator.animatedValue as Float
                val anchorLocation = IntArray(2)
                view.getLocationOnScreen(anchorLocation)
                popupWindow.update(anchorLocation[0],
                        anchorLocation[1] - contentView.measuredHeight - (f * DensityUtil.dip2px(this@NewBieTaskActivity, 36f)).toInt(),
                        contentView.measuredWidth, contentView.measuredHeight)
            }
            // Continues the rise from 36 dp to 72 dp over 350 ms, since (1 + f) runs from 1 to 2.
            // Despite the names, these animators change only position, not alpha.
            val fadeOut = ValueAnimator.ofFloat(0f, 1f)
                    .setDuration(350)
            fadeOut.addUpdateListener { valueAnimator: ValueAnimator ->
                val f: Float = valueAnimator.animatedValue as Float
                val anchorLocation = IntArray(2)
                view.getLocationOnScreen(anchorLocation)
                popupWindow.update(anchorLocation[0],
                        anchorLocation[1] - contentView.measuredHeight - ((1 + f) * DensityUtil.dip2px(this@NewBieTaskActivity, 36f)).toInt(),
                        contentView.measuredWidth, contentView.measuredHeight)
            }
            // The popup is dismissed when fadeOut ends or is cancelled, so it goes away together
            // with the animation.
            fadeOut.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    popupWindow.dismiss()
                }
                override fun onAnimationCancel(animation: Animator?) {
                    popupWindow.dismiss()
                }
                override fun onAnimationStart(animation: Animator?) {
                }
            })

            // Declared before the animator set so the set's listeners can remove it. It is
            // assigned after start(), but the set only ends about 1550 ms later, so it is set by
            // then.
            var observer: LifecycleObserver? = null
            val animatorSet = AnimatorSet().also {
                it.playSequentially(fadeIn, fadeOut)
            }.apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        // Dropping the update listeners stops any further popupWindow.update calls
                        // after the set ends or is cancelled.
                        fadeIn.removeAllUpdateListeners()
                        fadeOut.removeAllUpdateListeners()
                        observer?.let {
                            this@NewBieTaskActivity.lifecycle.removeObserver(it)
                        }
                    }
                    override fun onAnimationCancel(animation: Animator?) {
                        fadeIn.removeAllUpdateListeners()
                        fadeOut.removeAllUpdateListeners()
                        observer?.let {
                            this@NewBieTaskActivity.lifecycle.removeObserver(it)
                        }
                    }
                    override fun onAnimationStart(animation: Animator?) { }
                })
                start()
            }

            // Cancels the animation when the activity is destroyed, so update listeners stop
            // touching a popup whose window is gone. The set's listener then removes this
            // observer.
            observer = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    animatorSet.cancel()
                }
            }
            lifecycle.addObserver(observer)
        }
    }

    override fun finish() {
        super.finish()
        // Uses a slide-out-to-bottom exit, matching the bottom-in entry set in launch.
        overridePendingTransition(R.anim.none, R.anim.activity_bottom_out)
    }

    companion object {

        /**
         * Starts the screen for a result. The refresh callback runs on the first result, and also
         * on an error, including an empty stream that toSingle reports as an error, so the caller
         * refreshes in every case.
         */
        fun launch(context: FragmentActivity, onRequestRefreshTask: () -> Unit) {
            val intent = Intent(context, NewBieTaskActivity::class.java)
            ActivityResultHelper(context).startForResult(intent, 0)
                    .doOnError {
                        it.printStackTrace()
                    }
                    .first()
                    .toSingle()
                    .subscribe({
                        onRequestRefreshTask()
                    }, {
                        it.printStackTrace()
                        onRequestRefreshTask()
                    })
            // Applied on the caller right after the start request, so the new screen slides in
            // from the bottom.
            context.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
        }
    }
}
