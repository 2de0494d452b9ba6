/*
 * Shows the outcome of one choice question. `init` inflates the result layout into this view once,
 * and `render` fills it from a report that may be null. `isRight` switches between the right flag
 * and the wrong-answer text with its red dot, and `isOther` picks wording for another participant
 * instead of the local user.
 */
package com.liulishuo.lingodarwin.customtocustom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceReport

class C2CResultFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, ResourceIds.layout.layout_qa_result, this)
    }

    fun render(isRight: Boolean, report: C2CChoiceReport?, isOther: Boolean) {
        findViewById<TextView>(ResourceIds.id.stem).text = HtmlUtils.fromHtml(report?.question)

        findViewById<ImageView>(ResourceIds.id.right_flag).apply {
            visibility = when {
                isRight -> View.VISIBLE
                else -> View.GONE
            }
        }

        // The correct answers are joined with the default ", " separator, so ["a", "b"] appears as
        // "a, b" inside the formatted string.
        findViewById<TextView>(ResourceIds.id.right_answer).text = context.getString(
            ResourceIds.string.c2c_right_answer,
            report?.correct_answers?.joinToString { it }
        )

        // The wrong-answer text and the red dot are visible exactly when the right flag is gone,
        // so one of the two states always shows.
        val wrongAnswer = findViewById<TextView>(ResourceIds.id.wrong_answer).apply {
            visibility = when {
                isRight -> View.GONE
                else -> View.VISIBLE
            }
        }
        findViewById<ImageView>(ResourceIds.id.red_dot).apply {
            visibility = when {
                isRight -> View.GONE
                else -> View.VISIBLE
            }
        }

        // This is null when the report or its answers are null. An empty list, or one whose only
        // entry is an empty string, joins to an empty string. All of these count as not answered
        // below.
        val userAnswers = report?.answers?.joinToString { it }

        if (userAnswers.isNullOrEmpty()) {
            wrongAnswer.text = when {
                isOther -> context.getString(ResourceIds.string.c2c_he_not_answer)
                else -> context.getString(ResourceIds.string.c2c_you_not_answer)
            }
        } else {
            // Only the local user's wrong answers are spelled out: answers ["a", "b"] become the
            // wrong-answer string followed by ": a, b".
            wrongAnswer.text = when {
                isOther -> context.getString(ResourceIds.string.c2c_he_answer_failed)
                else -> StringBuilder(context.getString(ResourceIds.string.c2c_you_answer_wrong)).append(": ")
                    .append(userAnswers).toString()
            }
        }
    }
}
