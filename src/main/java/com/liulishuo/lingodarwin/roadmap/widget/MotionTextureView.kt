/*
 * A Lottie texture view whose ConnectionProgress value callback follows the view's vertical
 * translation; animation load failures are reported to CrashReporter2.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.ui.widget.SimpleLottieTextureView

@RequiresApi(Build.VERSION_CODES.M)
class MotionTextureView(context: Context) : SimpleLottieTextureView(context) {
    init {
        valueCallback = ConnectionProgress()

        animationLoadFailedListener = {
            CrashReporter2.report(it)
        }
    }

    override fun setTranslationY(translationY: Float) {
        // Equal values return early, so the progress state changes only when the translation
        // actually does.
        if (getTranslationY() == translationY) {
            return
        }

        // A zero translation selects full and any offset selects empty, and this happens before
        // the view moves.
        if (translationY == 0f) {
            (valueCallback as? ConnectionProgress)?.setFull()
        } else {
            (valueCallback as? ConnectionProgress)?.setEmpty()
        }

        super.setTranslationY(translationY)
    }
}
