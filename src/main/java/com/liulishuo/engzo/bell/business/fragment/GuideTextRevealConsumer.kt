/*
 * Runs when a guide step's Completable is subscribed. It puts that step's guide text into the view
 * and starts its translation animation, so each text appears as its audio or timer starts.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.widget.TextView
import com.liulishuo.engzo.bell.business.model.TextAndAudioGuideData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class GuideTextRevealConsumer(
    private val data: TextAndAudioGuideData,
    private val fragment: GuideFragment,
    private val view: TextView
) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        view.text = data.guideText
        view.showTransAni(0.0f, (-5).toPx())
    }
}
