/*
 * Shows a schedule of live classes, with a day-of-week calendar, a list of classes and a reserve
 * button. onCreate builds the views first, then creates the view model through a factory that
 * hands it the application and a repository, and observes four LiveData streams that drive the
 * button, the calendar, the list and the loading layout. Data loads on each resume unless the
 * package counts as expired, and also on a new intent and on error retry. Selecting a day, tapping
 * a class and confirming a cancellation each pass through the view model or other screens, never
 * through direct list edits.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.CalendarDay
import com.liulishuo.lingodarwin.b2blive.base.ui.DayOfWeekCalenderView
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger
import com.liulishuo.lingodarwin.b2blive.reservation.ui.activity.ReservationHistoryActivity
import com.liulishuo.lingodarwin.b2blive.reservation.ui.activity.ReservationStreamingClassActivity
import com.liulishuo.lingodarwin.b2blive.schedule.data.AirClass2
import com.liulishuo.lingodarwin.b2blive.schedule.data.ScheduleTimeSource
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.di.ScheduleRepositoryFactory
import com.liulishuo.lingodarwin.b2blive.streaming.ui.LiveStreamingActivity
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Opened by the router path; the packageExpired field below may be filled by router injection, and
 * onResume falls back to the intent extra while it stays null.
 */
@Route(path = "/b2blive/schedule")
class CoronaScheduleActivity : LightStatusBarActivity() {

    /**
     * Assigned in onCreate after initView, which is safe because the listeners set up in initView
     * only read it when clicked.
     */
    private lateinit var viewModel: CoronaScheduleViewModel
    private lateinit var adapter: ClassScheduleAdapter

    /**
     * Nullable so that null means "not supplied", which sends onResume to the intent extra
     * instead.
     */
    @Autowired(name = "packageExpired")
    @JvmField
    var packageExpired: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b2blive_activity_schedule)
        initView()
        // A custom factory is needed because the view model takes constructor arguments; the
        // provider reuses an existing instance for this activity, so the factory only runs when
        // none exists yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return CoronaScheduleViewModel(
                    application = application,
                    repository = ScheduleRepositoryFactory.INSTANCE.createRepository()
                ) as T
            }
        }).get(CoronaScheduleViewModel::class.java)
        bindSubmitButton()
        // Each voucher amount rewrites the button label and enabled state, so the button always
        // matches the latest loaded count.
        viewModel.voucher.observe(this, Observer { updateSubmitButton(it) })
        viewModel.calendarDays.observe(this, Observer { updateCalendarDays(it) })
        viewModel.classes.observe(this, Observer { updateClasses(it) })
        viewModel.loadingStatus.observe(this, Observer { updateLoadingStatus(it) })
        initUmsContext("darwin", "darwin_air_class_list")
    }

    override fun onResume() {
        super.onResume()
        // The extra defaults to true, so a launch that carries neither the field nor the extra
        // (such as one from startNewTask) shows the expired tip and loads nothing.
        val isPackageExpired = packageExpired ?: intent.getBooleanExtra("packageExpired", true)
        if (isPackageExpired) {
            showPackageExpiredTip()
        } else {
            // Runs on every resume, so returning from the reservation or history screens refreshes
            // the schedule.
            viewModel.loadData()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads without checking the expiry flag, unlike onResume.
        viewModel.loadData()
    }

    /**
     * For example, an amount of 0 renders the label with 0 and disables the button, while 3
     * renders it with 3 and enables it.
     */
    private fun updateSubmitButton(amount: Int) {
        findViewById<TextView>(R.id.submitButton).apply {
            text = getString(R.string.b2blive_schedule_reserve, amount)
            isEnabled = amount > 0
        }
    }

    private fun bindSubmitButton() {
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            doUmsAction("make_reservation_been_tapped")
            // identity and demoVoucherAmount are read at tap time, so they reflect whatever the
            // view model last loaded.
            ReservationStreamingClassActivity.startWithIdentity(
                this,
                viewModel.identity,
                viewModel.demoVoucherAmount
            )
            BehaviorTracker.reportClick(it)
        }
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar)
            .setStartMainIconClickListener {
                finish()
                BehaviorTracker.reportClick(it)
            }
        findViewById<NavigationBar>(R.id.navigationBar)
            .setEndTextColor(R.color.green)
        findViewById<NavigationBar>(R.id.navigationBar)
            .setEndTextClickListener {
                ReservationHistoryActivity.start(this)
                BehaviorTracker.reportClick(it)
            }
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                    .colorResId(R.color.transparent)
                    .size(DensityUtil.dip2px(this, 20f))
                    .build()
            )
        adapter = ClassScheduleAdapter().apply {
            bindToRecyclerView(findViewById(R.id.recyclerView))
            setHeaderAndEmpty(false)
            // Shown when replaceData receives an empty list.
            setEmptyView(R.layout.b2blive_view_empty_lesson)
            // Tapping a streaming class's own control starts the cancel flow and logs its id
            // before asking for confirmation.
            setStreamingClassClickListener { streamingClass ->
                doUmsAction("cancel_reservation_been_tapped", "sessionID" to streamingClass.id)
                showCancelDialog(streamingClass)
            }
            // A whole-item tap dispatches by type: a StreamingClass preloads the streaming library
            // for its id, an AirClass2 opens its classroom URL, and any other type does nothing.
            setScheduleClickListener { classSchedule ->
                if (classSchedule is StreamingClass) {
                    LiveStreamingActivity.preloadZegoLibrary(this@CoronaScheduleActivity, classSchedule.id)
                } else if (classSchedule is AirClass2) {
                    ServiceLocator.get(WebNavigator::class.java)
                        .openApp(this@CoronaScheduleActivity, classSchedule.classRoomUrl)
                }
            }
        }
        findViewById<DayOfWeekCalenderView>(R.id.calendarView)
            .onItemSelectedListener = { viewModel.onSelectedCalendarDay(it) }
        // The tip stays visible on each creation until its close button is tapped, because the
        // flag is written only in that click handler.
        val isTipShown = PrefsUtil.getInstance()
            .getBoolean(PREF_KEY_SCHEDULE_PAGE_TIP, false)
        if (!isTipShown) {
            findViewById<LinearLayout>(R.id.tipLayout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tipCloseButton).setOnClickListener {
                PrefsUtil.getInstance()
                    .putBoolean(PREF_KEY_SCHEDULE_PAGE_TIP, true)
                findViewById<LinearLayout>(R.id.tipLayout).visibility = View.GONE
                TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root))
                BehaviorTracker.reportClick(it)
            }
        } else {
            findViewById<LinearLayout>(R.id.tipLayout).visibility = View.GONE
        }
        // The submit button is made visible here; showPackageExpiredTip later hides its whole
        // container.
        findViewById<TextView>(R.id.submitButton).visibility = View.VISIBLE
    }

    /**
     * Repurposes the tip banner as a permanent notice: gray background, different text and no
     * close button. It hides the calendar and the submit area, then forces the loading layout into
     * its success state, since no load runs in this case.
     */
    private fun showPackageExpiredTip() {
        findViewById<LinearLayout>(R.id.tipLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.tipLayout).setBackgroundResource(R.color.gray_middle)
        findViewById<TextView>(R.id.tipTextView)
            .setTextColor(ContextCompat.getColor(this, R.color.sub))
        findViewById<TextView>(R.id.tipTextView)
            .setText(R.string.b2blive_schedule_package_expired_tip)
        findViewById<ImageView>(R.id.tipCloseButton).visibility = View.GONE
        findViewById<DayOfWeekCalenderView>(R.id.calendarView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.bottomSubmitView).visibility = View.GONE
        findViewById<LoadingLayout>(R.id.loadingLayout).showSuccess()
    }

    @SuppressLint("ResourceType")
    private fun showCancelDialog(streamingClass: StreamingClass) {
        // The negative button has no listener, so it only dismisses the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.b2blive_schedule_cancel_confirm_dialog_message)
            .setPositiveButton(
                R.string.b2blive_schedule_cancel_reserve,
                CancelClickListener(this, streamingClass)
            )
            .setNegativeButton(R.string.b2blive_schedule_cancel_discard, null)
            .show()
    }

    private fun updateCalendarDays(list: List<CalendarDay>) {
        B2BCourseLogger.logError(TAG, "update calendar day: $list")
        findViewById<DayOfWeekCalenderView>(R.id.calendarView).setDays(list)
    }

    private fun updateClasses(list: List<ScheduleTimeSource>) {
        B2BCourseLogger.logError(TAG, "update classes: $list")
        // Replaces the whole list, so a day change never mixes classes from two days.
        adapter.replaceData(list)
    }

    /**
     * 0 shows content, 1 shows the spinner, and 2 shows the error view with a retry that reloads;
     * any other value leaves the layout unchanged.
     */
    private fun updateLoadingStatus(loadingStatus: Int) {
        when (loadingStatus) {
            0 ->
                findViewById<LoadingLayout>(R.id.loadingLayout).showSuccess()
            1 ->
                findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
            2 -> {
                findViewById<LoadingLayout>(R.id.loadingLayout).showLoadError()
                findViewById<LoadingLayout>(R.id.loadingLayout)
                    .setRetryCallback { viewModel.loadData() }
            }
        }
    }

    /**
     * Keeps a reference to the activity so that the positive button can reach its view model when
     * tapped.
     */
    private class CancelClickListener(
        private val activity: CoronaScheduleActivity,
        private val streamingClass: StreamingClass
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            // The callback's result is passed to the toast as its text and shown centered on
            // screen.
            activity.viewModel.cancelReserved(streamingClass) { result ->
                val toast = Toast.makeText(activity, result, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    /**
     * The companion is named Navigator and holds the launch helpers and constants.
     */
    companion object Navigator {
        private const val TAG = "CoronaScheduleActivity"
        /**
         * Key of the flag that records whether the tip was dismissed.
         */
        private const val PREF_KEY_SCHEDULE_PAGE_TIP = "key.corona.shown.schedule_tip"

        fun start(context: Context, packageExpired: Boolean) {
            val intent = Intent(context, CoronaScheduleActivity::class.java)
            // This extra is what onResume reads when the autowired field is null.
            intent.putExtra("packageExpired", packageExpired)
            context.startActivity(intent)
        }

        fun startNewTask(context: Context) {
            val intent = Intent(context, CoronaScheduleActivity::class.java)
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance and clears the activities
            // above it, which delivers onNewIntent and its reload; no expiry extra is added here.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }
}
