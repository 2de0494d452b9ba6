/*
 * A fragment base whose sharedViewModel is one SharedViewModel per host activity. Sibling
 * fragments use it to exchange objects through its integer-keyed holder and to hold Rx work, which
 * is released when the activity's ViewModel store clears the model.
 */
package com.liulishuo.lingodarwin.center.base

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.RxManager.DefaultRxManager
import io.reactivex.disposables.Disposable
import rx.Subscription

abstract class BaseShareFragment : BaseFragment() {

    /**
     * Resolved on first access through requireActivity, so reading it before attach throws
     * IllegalStateException.
     */
    protected open val sharedViewModel: SharedViewModel by lazy(
        SharedViewModelInitializer(this)
    )

    protected class SharedViewModel : ViewModel(), RxManager {

        private val rxManager = DefaultRxManager()
        private val holder: SparseArray<Any> = SparseArray()
        override fun addDisposable(dispose: Disposable) {
            rxManager.addDisposable(dispose)
        }

        override fun addSubscription(s: Subscription) {
            rxManager.addSubscription(s)
        }

        override fun releaseRx() {
            rxManager.releaseRx()
        }

        override fun removeSubscription(s: Subscription) {
            rxManager.removeSubscription(s)
        }

        fun getHolder(): SparseArray<Any> {
            return holder
        }

        override fun onCleared() {
            releaseRx()
        }

        // Returns null both for a missing key and for a stored value of another type, since the
        // reified cast is checked.
        inline fun <reified T> getModel(key: Int): T? {
            return getHolder()[key] as? T
        }

        // Replaces any model already stored under key.
        fun putModel(key: Int, model: Any) {
            holder.put(key, model)
        }
    }

    private class SharedViewModelInitializer(private val fragment: BaseShareFragment) :
        () -> BaseShareFragment.SharedViewModel {
        override fun invoke(): SharedViewModel {
            return ViewModelProviders.of(fragment.requireActivity())[SharedViewModel::class.java]
        }
    }
}
