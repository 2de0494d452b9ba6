/*
 * Shows an optional intro banner and holds back the next chain step until the banner goes away.
 * The constructor sets the text and visibility, and attach waits for a tap or a 20-second timeout,
 * then hides the banner and runs the step.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.concurrent.TimeUnit
import rx.Completable

internal class IntroEntity(private val compositeContext: RxManager, private val introContainer: View, introText: TextView, intro: String) : ChainAttachable {

    init {
        // An empty intro leaves the container GONE, so attach runs the step at once.
        introContainer.visibility = if (intro.isEmpty()) View.GONE else View.VISIBLE
        introText.text = intro
    }

    override fun attach(showGuideDoneListener: ChainStep) {
        // isShown is also false while any parent is hidden or the view is detached, which likewise
        // skips the wait.
        if (introContainer.isShown) {
            // The intro is dismissed after 20 seconds or on tap, whichever comes first
            val subscription = Completable.amb(
                    Completable.timer(20000, TimeUnit.MILLISECONDS, Schedulers2.getMainScheduler()),
                    Completable.fromEmitter { emitter ->
                        introContainer.setOnClickListener {
                            // Removing the listener first keeps later taps from reaching an
                            // emitter that has already completed.
                            introContainer.setOnClickListener(null)
                            emitter.onCompleted()
                            BehaviorTracker.reportClick(it)
                        }
                    })
                    .onErrorComplete()
                    .subscribe(
                            {
                                // Also reached on error, since onErrorComplete turns a failure
                                // into completion.
                                introContainer.visibility = View.GONE
                                showGuideDoneListener.execute()
                            }
                    )
            compositeContext.addSubscription(subscription)

        } else {
            showGuideDoneListener.execute()
        }
    }
}
