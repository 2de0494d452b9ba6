/*
 * Shows a progress dialog whose prompt text and lifetime follow a shared ProgressRegistry entry,
 * chosen by the sideDataId argument. withSideData looks up that ProgressState under the registry
 * lock. On attach, the dialog closes itself if the state's counter is already zero or less. While
 * its view exists, it mirrors the state's message into the prompt. The message subscription is
 * held in viewLifetime and disposed when the view is destroyed or replaced.
 */
package com.liulishuo.llspay.progress

import com.liulishuo.llspay.R

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.ObservableValue
import com.liulishuo.llspay.internal.noop
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates

class ProgressDialogFragment :
    DialogFragment {

    constructor() {
        setStyle(STYLE_NO_TITLE, R.style.llspay_progress)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A counter of zero or less means nothing is pending, so the dialog closes at once.
        // dismissAllowingStateLoss avoids failing if state was already saved.
        withSideData {
            if (counter.get() <= 0) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * A missing argument reads as 0, so 0 means no state. block runs only if the id is registered,
     * and it runs while the registry lock is held.
     */
    fun withSideData(block: ProgressRegistry.ProgressState.() -> Unit) {
        arguments
            ?.getInt("sideDataId")
            ?.takeIf { it != 0 }
            ?.also { sideDataId ->
                ProgressRegistry { states ->
                    states[sideDataId]?.block()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.llspay_dialog_progress, container, false)

        val prompt: TextView = v.findViewById(R.id.llspay_progress_prompt)

        val disposable = CompositeDisposable()

        withSideData {
            // The current value is shown at once. The subscription below updates it afterwards,
            // but only while the fragment's context is an Activity.
            prompt.text = message.value
            disposable.add(
                message
                    .asSignal()
                    .subscribe { message ->
                        if (context is Activity) {
                            prompt.text = message
                        }
                    }
            )
        }

        // Storing the subscription here disposes any subscription left from an earlier view.
        viewLifetime = disposable
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.getMicroSecondTime(),
                R.id.thanos_random_page_id_fragment_sakurajiang, v
            )
        } else {
            v
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting to noop disposes this view's message subscription.
        viewLifetime = noop
    }

    companion object

    // Assigning a new lifetime disposes the previous one.
    internal var viewLifetime: () -> Unit by Delegates.observable(noop) { _, old, _ -> old() }

    private val stateHolder = ProgressLifetime()

    inner class ProgressLifetime

    object ProgressRegistry {

        /**
         * The states are keyed by sideDataId and shared by every dialog. Read or change them only
         * through invoke, so that access is synchronized.
         */
        private val states = SparseArray<ProgressState>()

        // Gives block access to the registered states while holding the registry lock.
        internal inline operator fun <T> invoke(block: (SparseArray<ProgressState>) -> T): T =
            synchronized(this) { block(states) }

        class ProgressState {
            /**
             * Must be assigned before a dialog using this state attaches, or reading it throws.
             */
            lateinit var counter: AtomicInteger
            lateinit var message: ObservableValue<String>
        }
    }
}
