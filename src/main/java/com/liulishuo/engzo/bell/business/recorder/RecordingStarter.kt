/*
 * Starts a BellRecorder while the start-record effect plays and posts at most one
 * RecorderTokenEvent. The event goes out when the player passes 400 ms or when the effect's first
 * callback fires, whichever comes first. A Runnable polls the player on the main looper every 50
 * ms. stopTicker() clears pendingTick, so whichever path runs second sees no ticker and posts
 * nothing, and the effect's second callback only stops the ticker.
 */
package com.liulishuo.engzo.bell.business.recorder

import android.os.Handler
import android.os.Looper
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.common.playStartRecordEffect
import com.liulishuo.engzo.bell.business.event.RecorderTokenEvent
import com.liulishuo.lingodarwin.center.media.CouchPlayer

class RecordingStarter : BellRecorderStarter {

    private val handler = Handler(Looper.getMainLooper())

    private var pendingTick: Runnable? = null

    override fun startWithPlayer(recorder: BellRecorder, player: CouchPlayer) {
        val event = RecorderTokenEvent()
        // polls the player until more than 400 ms have played, then stops it
        pendingTick = object : Runnable {
            override fun run() {
                if (player.player.currentPosition > 400) {
                    stopTicker()
                    BellApplication.service
                            .post(event)

                    player.stop()
                } else {
                    startTicker()
                }
            }
        }

        player.playStartRecordEffect({
            // Read before stopTicker() clears it: a null ticker means the 400 ms path has already
            // posted the event.
            val ticking = pendingTick != null
            stopTicker()
            if (ticking) {
                BellApplication.service
                        .post(event)
            }
        }, { stopTicker() })

        recorder.start()
        startTicker()
    }

    private fun stopTicker() {
        pendingTick?.also {
            handler.removeCallbacks(it)
            pendingTick = null
        }
    }

    /**
     * Does nothing once pendingTick is null, so a tick that runs after stopTicker() does not
     * reschedule itself.
     */
    private fun startTicker() {
        pendingTick?.also {
            handler.postDelayed(it, 50)
        }
    }

    companion object
}
