/*
 * Hosts the step-by-step flow for reserving a time slot for one streaming class. That class comes
 * from the Intent and is passed to a ReservationTimeSlotViewModel, whose reservationStep LiveData
 * drives the screen. For each step the activity sets the navigation bar's title, back icon and
 * back action. The first fragment is placed in the container once. A back-stack listener sends the
 * view model back to SELECT_TIME whenever the time-slot fragment is on top again.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment.ReservationTimeSlotFragment
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.b2blive.schedule.di.ScheduleRepositoryFactory
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationTimeSlotActivity : LightStatusBarActivity() {

    /**
     * Assigned in onCreate after initView runs. The back-stack listener reads it only when it
     * fires, so no back-stack change may happen before that assignment.
     */
    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b2blive_activity_reservation_time_slot)

        // The cast fails if the extra is missing, so the screen must be opened through
        // startWithStreamingClass.
        val streamingClass = intent.getParcelableExtra<Parcelable>(EXTRA_STREAMING_CLASS) as StreamingClass

        initView()

        // ViewModelProviders keeps one instance per activity, so create only runs when none
        // exists. After a rotation the retained view model is returned, and this factory is not
        // called again.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds this one type, so the cast to T
                // is unchecked.
                @Suppress("UNCHECKED_CAST")
                return ReservationTimeSlotViewModel(
                    application,
                    streamingClass,
                    streamingClass.topicId,
                    ScheduleRepositoryFactory.INSTANCE.createRepository()
                ) as T
            }
        }).get(ReservationTimeSlotViewModel::class.java)
        viewModel.reservationStep.observe(this, Observer {
            when (it) {
                // On the first step the back icon closes the whole activity.
                ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME -> {
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setTitle(R.string.b2blive_reservation_time_slot_step_select_time)
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_dark))
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIconClickListener {
                            finish()
                            BehaviorTracker.reportClick(it)
                        }
                }
                // On the confirm step the back icon goes through onBackPressed. If a back-stack
                // entry exists, that pops it instead of finishing, and the listener in initView
                // then resets the step to SELECT_TIME.
                ReservationTimeSlotViewModel.ReservationStep.CONFIRM -> {
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setTitle(R.string.b2blive_reservation_time_slot_step_confirm)
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_dark))
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIconClickListener {
                            onBackPressed()
                            BehaviorTracker.reportClick(it)
                        }
                }
                // On success the back icon is removed by setting it to null; its click listener is
                // not replaced here.
                ReservationTimeSlotViewModel.ReservationStep.SUCCESS -> {
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setTitle(R.string.b2blive_reservation_time_slot_step_success)
                    findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIcon(null)
                }
            }
        })
    }

    private fun initView() {
        // After recreation the fragment manager restores the existing fragment, so this check
        // stops a second copy from being added.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ReservationTimeSlotFragment.newInstance())
                .commitAllowingStateLoss()
        }
        // Fires on every back-stack change, including pops caused by the CONFIRM back icon.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragments = supportFragmentManager.fragments
            // The last fragment in the list is the one on top. When that is the time-slot
            // fragment, the user is back at step one, so the view model is told to match.
            if (fragments.last() is ReservationTimeSlotFragment) {
                viewModel
                    .goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME)
            }
        }
    }

    companion object {
        private const val EXTRA_STREAMING_CLASS = "extra_streaming_class"

        /**
         * StreamingClass is written as a Parcelable extra and read back in onCreate under the same
         * private key.
         */
        fun startWithStreamingClass(context: Context, streamingClass: StreamingClass) {
            val intent = Intent(context, ReservationTimeSlotActivity::class.java)
            intent.putExtra(EXTRA_STREAMING_CLASS, streamingClass)
            context.startActivity(intent)
        }
    }
}
