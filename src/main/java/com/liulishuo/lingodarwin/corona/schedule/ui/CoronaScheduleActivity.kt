/*
 * Shows the user's class schedule as a calendar strip, a list of booked classes and a reserve
 * button, all driven by LiveData from CoronaScheduleViewModel. onCreate reads three boolean
 * extras, builds the views in initView, gets the view model through a custom factory, then
 * registers observers that redraw the calendar, list, button and loading layout. Calendar taps,
 * cancel confirmations and error retries call back into the view model, and its observers then
 * update the screen. initView must run before the observers are registered, because renderClasses
 * uses the adapter that initView assigns.
 */
package com.liulishuo.lingodarwin.corona.schedule.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.base.data.CalendarDay
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.reservation.data.ReverseClassType
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationHistoryActivity
import com.liulishuo.lingodarwin.corona.reservation.ui.activity.ReservationStreamingClassActivity
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector
import com.liulishuo.lingodarwin.corona.schedule.data.ThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.corona.streaming.ui.LiveStreamingActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.corona_activity_schedule.*

class CoronaScheduleActivity : LightStatusBarActivity() {
    companion object {
        private const val TAG = "CoronaScheduleActivity"
        private const val EXTRA_PREMIUM_EXPIRED = "extra_premium_expired"
        private const val EXTRA_STREAMING_CLASS_SUBSCRIBED = "extra_streaming_class_subscribed"
        private const val EXTRA_PACKAGE_EXPIRED = "extra_package_expired"
        private const val KEY_SHOWN_SCHEDULE_TIP = "key.corona.shown.schedule_tip"

        /**
         * Integer codes that applyLoadingState matches against values from loadingStatus; any
         * other value leaves the loading layout unchanged.
         */
        private const val LOADED = 0
        private const val LOADING = 1
        private const val LOAD_ERROR = 2

        /**
         * onCreate reads these extras back with defaults true, false and true, so a launch without
         * them treats premium and package as expired and streaming classes as not subscribed.
         */
        fun start(context: Context, premiumExpired: Boolean,
                  packageExpired: Boolean,
                  streamingClassSubscribed: Boolean) {
            val intent = Intent(context, CoronaScheduleActivity::class.java)
            intent.putExtra(EXTRA_PREMIUM_EXPIRED, premiumExpired)
            intent.putExtra(EXTRA_STREAMING_CLASS_SUBSCRIBED, streamingClassSubscribed)
            intent.putExtra(EXTRA_PACKAGE_EXPIRED, packageExpired)
            context.startActivity(intent)
        }

        /**
         * 启动页面
         */
        fun startClearTop(context: Context) {
            val activityIntent = Intent(context, CoronaScheduleActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance is brought to the front and the
            // activities above it are finished. That instance receives onNewIntent, which reloads
            // data, rather than onCreate. Since no extras are put here, a newly created instance
            // falls back to the default flags.
            activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(activityIntent)
        }
    }

    private lateinit var viewModel: CoronaScheduleViewModel
    private lateinit var adapter: ClassScheduleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.corona_activity_schedule)
        val premiumExpired = intent.getBooleanExtra(EXTRA_PREMIUM_EXPIRED, true)
        val streamingClassSubscripted = intent.getBooleanExtra(EXTRA_STREAMING_CLASS_SUBSCRIBED, false)
        val packageExpired = intent.getBooleanExtra(EXTRA_PACKAGE_EXPIRED, true)
        initView(premiumExpired, streamingClassSubscripted)
        // The factory passes the application and the repository from the injector into the view
        // model. ViewModelProviders caches the instance for this activity across configuration
        // changes, so create runs only when no cached instance exists.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return CoronaScheduleViewModel(application, CoronaScheduleInjector.INSTANCE.provideCoronaRepository()) as T
            }
        }).get(CoronaScheduleViewModel::class.java)
        viewModel.voucher.observe(this, Observer {
            updateReserveButton(it)
        })
        viewModel.userLevel.observe(this, Observer {
            // userLevel carries the level and whether trial lessons are enabled; each emission
            // replaces the submit button's click listener with one that captures these values.
            bindSubmitButton(it.first, it.second, premiumExpired)
        })
        viewModel.calendarDays.observe(this, Observer {
            renderCalendar(it)
        })
        viewModel.classes.observe(this, Observer {
            renderClasses(it)
        })
        viewModel.loadingStatus.observe(this, Observer {
            applyLoadingState(it)
        })
        // With an expired package, loadData is never called, so the observers registered above
        // stay idle and only the tip is shown.
        if (packageExpired) {
            showPackageExpiredTip()
        } else {
            viewModel.loadData()
        }
        initUmsContext("darwin", "darwin_air_class_list")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reloads the schedule but does not re-read extras, so the flags captured in onCreate stay
        // in effect.
        viewModel.loadData()
    }

    private fun updateReserveButton(remain: Int) {
        submitButton.text = getString(R.string.corona_schedule_reserve, remain)
        // The label is formatted with the remaining count, and the button is disabled once the
        // count is zero or negative.
        submitButton.isEnabled = remain > 0
    }

    private fun bindSubmitButton(level: Int, enableTrialLesson: Boolean, premiumExpired: Boolean) {
        submitButton.setOnClickListener {
            doUmsAction("make_reservation_been_tapped")
            // TRIAL is chosen only when both flags hold; for example, premiumExpired true with
            // enableTrialLesson false books a CORONA class.
            val type = if (premiumExpired && enableTrialLesson) {
                ReverseClassType.TRIAL
            } else {
                ReverseClassType.CORONA
            }
            ReservationStreamingClassActivity.start(this@CoronaScheduleActivity,
                    level, type)
            BehaviorTracker.trackViewClick(it)
        }
    }

    private fun initView(premiumExpired: Boolean, streamingClassSubscripted: Boolean) {
        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.trackViewClick(it)
        }
        navigationBar.setEndTextColor(R.color.green)
        navigationBar.setEndTextClickListener {
            ReservationHistoryActivity.start(this@CoronaScheduleActivity, premiumExpired)
            BehaviorTracker.trackViewClick(it)
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A transparent 20dp divider serves purely as vertical spacing between rows.
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .size(DensityUtil.dip2px(this, 20f))
                .build())
        adapter = ClassScheduleAdapter(premiumExpired)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setHeaderAndEmpty(false)
        adapter.setEmptyView(R.layout.corona_view_empty_lesson)
        // Tapping a streaming class logs its session id and asks for confirmation before
        // cancelling.
        adapter.streamingClassClickListener = {
            doUmsAction("cancel_reservation_been_tapped", "sessionID" to it.id)
            showCancelDialog(it)
        }
        // Dispatches on the runtime type. Streaming classes fetch the Zego libraries for that
        // class id, 3D classes open their classroom URL through WebNavigator, and other types are
        // ignored.
        adapter.lessonClickListener = {
            if (it is StreamingClass) {
                LiveStreamingActivity.downloadZegoLibs(this@CoronaScheduleActivity, it.id)
            } else if (it is ThreeDimensionClass) {
                ServiceLocator.getService(WebNavigator::class.java).openApp(this@CoronaScheduleActivity, it.classRoomUrl)
            }
        }

        // A day selection is forwarded to the view model, which answers through the calendarDays
        // and classes observers.
        calendarView.onItemSelectedListener = {
            viewModel.onSelectedCalendarDay(it)
        }

        // The tip appears once. Closing it stores the flag in prefs, so later launches skip it.
        // Users without a streaming subscription never see it and also get no reserve button.
        if (streamingClassSubscripted && !PrefsUtil.getInstance().getBoolean(KEY_SHOWN_SCHEDULE_TIP, false)) {
            tipLayout.visibility = View.VISIBLE
            tipCloseButton.setOnClickListener {
                PrefsUtil.getInstance().putBoolean(KEY_SHOWN_SCHEDULE_TIP, true)
                tipLayout.visibility = View.GONE
                TransitionManager.beginDelayedTransition(root)
                BehaviorTracker.trackViewClick(it)
            }
        } else {
            tipLayout.visibility = View.GONE
        }

        if (streamingClassSubscripted) {
            submitButton.visibility = View.VISIBLE
        } else {
            submitButton.visibility = View.GONE
        }
    }

    // Reuses the tip banner with other colors and text and hides its close button, the calendar
    // and the bottom bar. showContent is needed because no load runs to leave the loading state.
    private fun showPackageExpiredTip() {
        tipLayout.visibility = View.VISIBLE
        tipLayout.setBackgroundResource(R.color.gray_middle)
        tipTextView.setTextColor(ContextCompat.getColor(this, R.color.sub))
        tipTextView.setText(R.string.corona_schedule_package_expired_tip)
        tipCloseButton.visibility = View.GONE
        calendarView.visibility = View.GONE
        bottomSubmitView.visibility = View.GONE
        loadingLayout.showContent()
    }

    @SuppressLint("ResourceType")
    private fun showCancelDialog(it: StreamingClass) {
        AlertDialog.Builder(this)
                .setMessage(R.string.corona_schedule_cancel_confirm_dialog_message)
                .setPositiveButton(R.string.corona_schedule_cancel_reserve,
                        CancelReserveListener(this, it))
                .setNegativeButton(R.string.corona_schedule_cancel_discard, null)
                .show()
    }

    // Holds the activity and the chosen class. On the positive button it calls cancelReserved and
    // shows the message passed to the callback as a short centered toast. Being nested, it can
    // read the activity's private viewModel.
    private class CancelReserveListener(private val activity: CoronaScheduleActivity,
                                        private val streamingClass: StreamingClass)
        : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            activity.viewModel.cancelReserved(streamingClass) {
                val toast = Toast.makeText(activity, it, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    private fun renderCalendar(calendarDays: List<CalendarDay>) {
        // Each update is logged at error level with the full list contents.
        CoronaLogger.error(TAG, "update calendar day: $calendarDays")
        calendarView.setData(calendarDays)
    }

    private fun renderClasses(classes: List<ScheduleTimeProvider>) {
        CoronaLogger.error(TAG, "update classes: $classes")
        adapter.replaceData(classes)
    }

    private fun applyLoadingState(state: Int) {
        when (state) {
            LOADED -> loadingLayout.showContent()
            LOADING -> loadingLayout.showLoading()
            LOAD_ERROR -> {
                loadingLayout.showError()
                // The retry callback is reassigned on every error state and simply reruns
                // loadData.
                loadingLayout.retryCallback = { viewModel.loadData() }
            }
        }
    }
}
