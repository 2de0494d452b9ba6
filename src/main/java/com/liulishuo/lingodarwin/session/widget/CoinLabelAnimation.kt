/*
 * An AnimationStep that scales a view in with a spring animation and plays a coin sound asset, or
 * ends at once when the view is gone.
 */
package com.liulishuo.lingodarwin.session.widget

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingoplayer.util.UriUtil

class CoinLabelAnimation(private val player: DWSoundPoolPlayer,
                         private val view: View,
                         private val springSystem: SpringSystem
) : AnimationStep {

    override fun startAnimation(onEnd: (() -> Unit)?) {
        // A GONE view is skipped: onEnd fires immediately, so a sequence moves straight on without
        // animating.
        if (view.visibility == View.GONE) {
            onEnd?.invoke()
        } else {
            view.visibility = View.VISIBLE
            // onEnd is handed to scaleIn as its end callback.
            val runnable: Runnable? = onEnd?.let {
                Runnable { onEnd.invoke() }
            }
            AnimHelper.scaleIn(view, springSystem, runnable)

            val uri = UriUtil.buildAssetUri("coin.aac")
            // The sound starts alongside the scale animation, and only the animation's end
            // triggers onEnd.
            player.play(uri).subscribeWithLog()
        }
    }
}
