/*
 * Once the fragment is active, this attaches the same scroll-status listener to both the next and
 * the current road map layouts of the switcher. The live entrance view slides out when scrolling
 * starts and slides back in when it stops. Each animation subscription is added to the fragment's
 * composite disposable, which ties it to the fragment.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import rx.functions.Action0

internal class ScrollListenerBinder(private val fragment: RoadMapFragment, private val callback: Runnable?) : Action0 {
    override fun call() {
        fragment.executeWhenActive {
            (fragment.binding.roadMapSwitcher?.nextRoadMapLayout?.scrollView as? SlowNestedScrollView)?.run {
                // Both layouts get listeners because a ViewSwitcher alternates between its two
                // children. A layout whose scroll view is not a SlowNestedScrollView is skipped
                // without error.
                setOnScrollStatusListener(object : SlowNestedScrollView.OnScrollStatusListener {
                    override fun onScrollStopped() {
                        fragment.binding.liveEntranceView?.slideIn()?.subscribe()?.addToCompositeDisposable(fragment)
                    }

                    override fun onScrollStarted() {
                        fragment.binding.liveEntranceView?.slideOut()?.subscribe()?.addToCompositeDisposable(fragment)
                    }
                })
            }
            (fragment.binding.roadMapSwitcher?.currentRoadMapLayout?.scrollView as? SlowNestedScrollView)?.run {
                setOnScrollStatusListener(object : SlowNestedScrollView.OnScrollStatusListener {
                    override fun onScrollStopped() {
                        fragment.binding.liveEntranceView?.slideIn()?.subscribe()?.addToCompositeDisposable(fragment)
                    }

                    override fun onScrollStarted() {
                        fragment.binding.liveEntranceView?.slideOut()?.subscribe()?.addToCompositeDisposable(fragment)
                    }
                })
            }
        }
        // This sits outside the executeWhenActive block. It is therefore not gated on the fragment
        // being active or on either listener having been attached.
        callback?.run()
    }
}
