/*
 * Shows a full-screen guide overlay that highlights either the forward or the back navigation
 * control, and pauses the lesson while the guide is up. Callers build it with create(type) and
 * display it with show(fragmentManager), which waits 500 ms before showing. Tapping the
 * highlighted control, its tip or anywhere on the overlay dismisses the guide. The pause command
 * is posted when the view is created. From onDestroy, a resume command is posted 100 ms later on
 * the main scheduler, followed by onDismissCallback.
 */
package com.liulishuo.engzo.bell.business.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BellNavigationGuideDialog : BaseDialogFragment(){

    companion object{
        private const val TAG = "BellNavigationGuideDialog"

        /**
         * The type travels in the fragment arguments so it survives re-creation, and onViewCreated
         * reads it with !!, so it needs these arguments to be present.
         */
        fun create(type: Int): BellNavigationGuideDialog {
            return BellNavigationGuideDialog().apply {
                arguments = Bundle().apply {
                    putInt("nav_type", type)
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated; only the pair matching the type is made visible and clickable
     * there.
     */
    private lateinit var backBtn: View
    private lateinit var backTip: View
    private lateinit var forwardBtn: View
    private lateinit var forwardTip: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, BellResources.Style.Engzo_Dialog_Full_NoBG)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(BellResources.Layout.view_navigation_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        backBtn = view.findViewById(BellResources.Id.backward_btn)
        backTip = view.findViewById(BellResources.Id.backward_tip)
        forwardBtn = view.findViewById(BellResources.Id.forward_btn)
        forwardTip = view.findViewById(BellResources.Id.forward_tip)

        //1: 引导前进按钮, 2: 引导后退按钮
        val navType = arguments!!.getInt("nav_type", 1)
        when(navType){
            1 -> {
                bindDismissClick(forwardBtn)
                bindDismissClick(forwardTip)
            }
            2 -> {
                bindDismissClick(backBtn)
                bindDismissClick(backTip)
            }
            else -> {
                throw IllegalArgumentException("Not support type: $navType")
            }
        }

        //点击区域结束引导
        view.setOnClickListener {
            dismiss()
        }

        //暂停课程
        BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.PAUSE))
    }

    /**
     * Makes the given guide element visible and wires it to dismiss; the other pair keeps whatever
     * visibility the layout gives it.
     */
    private fun bindDismissClick(view: View) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Runs after the resume command posted from onDestroy, or directly from show when the guide is
     * skipped because the state is already saved.
     */
    var onDismissCallback: (() -> Unit)? = null

    override fun onDestroy() {
        super.onDestroy()
        
        //恢复课程
        addDisposable(
            Completable.timer(100, TimeUnit.MILLISECONDS, SchedulerProvider.computationScheduler())
                .doOnSubscribe { BellLogger.logDebug(TAG, "destroy") }
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe {
                    BellLogger.logDebug(TAG, "push resume")
                    BellApplication.service.post(LessonCommandEvent(LessonCommandEvent.Command.RESUME))
                    onDismissCallback?.invoke()
                }
        )
        
        // If show is still waiting out its delay, cancelling keeps the destroyed instance from
        // being shown or from invoking the callback later.
        showJob?.cancel()
    }

    private var showJob: Job? = null

    /**
     * Returns at once. After 500 ms the dialog is shown only if the manager can still commit; if
     * the manager has been destroyed by then, neither the dialog nor the callback runs.
     */
    fun show(fragmentManager: FragmentManager) {
        showJob = GlobalScope.launch(AppDispatchers.trampolineScheduler) {
            delay(500)
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                show(fragmentManager, TAG)
            } else if (!fragmentManager.isDestroyed) {
                // Not shown once the state is saved; the caller's callback still runs, as after a
                // dismiss, so the lesson does not wait for a guide that never comes.
                onDismissCallback?.invoke()
            }
        }
    }

}
