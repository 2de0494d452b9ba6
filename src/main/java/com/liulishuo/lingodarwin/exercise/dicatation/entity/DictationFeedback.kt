/*
 * Timeout signal for dictation that renders the graded result instead of timing anything. On
 * subscription it pads the scroll view and writes one colored HTML line per sentence into the
 * result view. It then completes without emitting a value.
 */
package com.liulishuo.lingodarwin.exercise.dicatation.entity

import android.graphics.Color
import android.widget.ScrollView
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextResultFeedbackView
import com.liulishuo.lingodarwin.exercise.dicatation.DictationData
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable

class DictationFeedback(
    private val data: DictationData,
    private val resultFeedbackView: TextResultFeedbackView,
    private val continueButton: BottomSubmitView,
    private val scrollView: ScrollView
) : TimeoutSignal {
    override fun observeTimeout(): Observable<Boolean> {
        return Completable
            .fromEmitter {
                // The bottom padding equals the continue button's height, so the scrolled content
                // can move past the button's area.
                scrollView.setPadding(0, 0, 0, continueButton.height)
                // One HTML line per sentence: checked stems in green, the rest in black
                resultFeedbackView.updateItemTexts(data.sentenceList.map {
                    it.stems.joinToString(" ") { stem ->
                        "<font color=\"${if (stem.checked) Color.GREEN else Color.BLACK}\"><![CDATA[${stem.text}]]></font>"
                    }
                })
                // The work is synchronous and emits no Boolean, so subscribers only ever see
                // completion.
                it.onCompleted()
            }
            .toObservable()
    }
}
