/*
 * A PresentCallback that does nothing: each animation or present method returns an
 * already-completed Completable, so anything chained on it continues at once, and the Unit methods
 * have empty bodies.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.widget.TextView
import rx.Completable

class EmptyPresentCallback : PresentCallback {

    override fun playShowAnimation() = Completable.complete()

    override fun playHideAnimation() = Completable.complete()

    override fun playCoinsAnimation() = Completable.complete()

    override fun playResultAnimation() = Completable.complete()

    override fun playScoreAnimation() = Completable.complete()

    override fun playExitAnimation() = Completable.complete()

    /**
     * All index and button arguments are ignored; this method and the delayed variant complete
     * immediately.
     */
    override fun showCoinsPresent(index: Int,
                                  showIndex: Int,
                                  maxIndex: Int,
                                  showEndBtn: Boolean) = Completable.complete()

    override fun showCoinsPresentDelayed(index: Int,
                                         showIndex: Int,
                                         maxIndex: Int,
                                         showEndBtn: Boolean) = Completable.complete()

    override fun playCoinsFlyIn(index: Int, maxIndex: Int, showEndBtn: Boolean) = Completable.complete()

    override fun setPresentEnabled(isEnabled: Boolean, index: Int, count: Int) {

    }

    override fun playTextAnimation(anchor: TextView) = Completable.complete()

    /**
     * Goes to the interface's shared default, passing this instance, so the answer depends on that
     * helper rather than on any state held here.
     */
    override fun isPresentShowing() = PresentCallback.Defaults.isPresentShowing(this)

    override fun onBackClick() {

    }
}
