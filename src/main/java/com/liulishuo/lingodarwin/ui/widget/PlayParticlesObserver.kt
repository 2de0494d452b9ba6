/*
 * Lifecycle observer that calls releaseParticles on the given ParticleBgView when its owner
 * reports ON_DESTROY and ignores every other event.
 */
package com.liulishuo.lingodarwin.ui.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PlayParticlesObserver(private val particleBgView: ParticleBgView) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            particleBgView.releaseParticles()
        }
    }
}
