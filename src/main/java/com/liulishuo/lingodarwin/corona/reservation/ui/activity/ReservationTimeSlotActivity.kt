/*
 * Drives a streaming class reservation through three steps: pick a time slot, confirm, then
 * success. The StreamingClass from the intent seeds a ReservationTimeSlotViewModel, whose
 * reservationStep LiveData sets the navigation bar's title, icon and back behaviour for each step.
 * ReservationTimeSlotFragment is the first screen in the fragment container. A back-stack listener
 * puts the step back to SELECT_TIME whenever that fragment is once again the last one in the
 * manager.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.reservation.ui.fragment.ReservationTimeSlotFragment
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationTimeSlotViewModel
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationTimeSlotActivity : LightStatusBarActivity() {

    /**
     * Assigned in onCreate after initView has run; the back-stack listener registered in initView
     * reads it, so it must be set before any back-stack change occurs.
     */
    private lateinit var viewModel: ReservationTimeSlotViewModel

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.corona_activity_reservation_time_slot)
        // The extra must be present: start always puts it, and a missing or null extra fails the
        // cast to the non-null StreamingClass.
        val streamingClass = intent.getParcelableExtra<Parcelable>("extra_streaming_class") as StreamingClass
        initView()
        // The factory ignores modelClass and always builds a ReservationTimeSlotViewModel; after a
        // configuration change ViewModelProviders returns the existing instance, so the factory is
        // not called again.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ReservationTimeSlotViewModel(
                    application,
                    streamingClass,
                    streamingClass.topicId,
                    CoronaScheduleInjector.INSTANCE.provideCoronaRepository()
                ) as T
            }
        }).get(ReservationTimeSlotViewModel::class.java)
        viewModel.reservationStep.observe(this, Observer<ReservationTimeSlotViewModel.ReservationStep> { step ->
            if (step != null) {
                when (step) {
                    // First step: the back icon closes the whole activity.
                    ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME -> {
                        findViewById<NavigationBar>(R.id.navigationBar).setTitle(R.string.corona_reservation_time_slot_step_select_time)
                        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_dark))
                        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
                            finish()
                            BehaviorTracker.trackClick(view)
                        })
                    }
                    // Back here goes through onBackPressed, which pops the fragment back stack;
                    // once ReservationTimeSlotFragment is last again, the listener in initView
                    // sets SELECT_TIME.
                    ReservationTimeSlotViewModel.ReservationStep.CONFIRM -> {
                        findViewById<NavigationBar>(R.id.navigationBar).setTitle(R.string.corona_reservation_time_slot_step_confirm)
                        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIcon(getDrawable(R.drawable.ic_navigation_back_dark))
                        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
                            onBackPressed()
                            BehaviorTracker.trackClick(view)
                        })
                    }
                    // The back icon is removed once the reservation succeeds.
                    ReservationTimeSlotViewModel.ReservationStep.SUCCESS -> {
                        findViewById<NavigationBar>(R.id.navigationBar).setTitle(R.string.corona_reservation_time_slot_step_success)
                        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIcon(null)
                    }
                }
            }
        })
    }

    private fun initView() {
        // After recreation the fragment manager restores the fragment already in the container, so
        // a new one is added only on first creation.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ReservationTimeSlotFragment.createInstance())
                .commitAllowingStateLoss()
        }
        supportFragmentManager.addOnBackStackChangedListener {
            // fragments lists the manager's added fragments; the last one is taken as the screen
            // now on top.
            val fragments = supportFragmentManager.fragments
            // Returning to the time slot list resets the step to time selection
            if (fragments.lastOrNull() is ReservationTimeSlotFragment) {
                viewModel.goReservationStep(ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME)
            }
        }
    }

    companion object {
        /**
         * Puts the class under the same key that onCreate reads back as a Parcelable.
         */
        fun start(context: Context, streamingClass: StreamingClass) {
            val intent = Intent(context, ReservationTimeSlotActivity::class.java)
            intent.putExtra("extra_streaming_class", streamingClass)
            context.startActivity(intent)
        }
    }
}
