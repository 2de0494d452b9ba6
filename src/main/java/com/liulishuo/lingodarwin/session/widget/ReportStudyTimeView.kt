/*
 * Shows study progress as a bar and a sentence, converting seconds to minutes for both. The bar's
 * percent is study minutes over required minutes, and the leading study-minute digits in the
 * sentence get a bold title text appearance.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.StudyTime
import com.liulishuo.magicprogresswidget.MagicProgressBar

class ReportStudyTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, SessionResources.LayoutRes2.view_report_study_time, this)
    }

    fun setStudyTime(studyTime: StudyTime) {
        // anything from 1 to 60 seconds is shown as one minute
        val studyMinute = if (1 <= studyTime.studyTimeInSec && 60 >= studyTime.studyTimeInSec) 1 else studyTime.studyTimeInSec / 60
        // Integer division gives whole minutes, so 150 s counts as 2; anything under 60 s counts as 1.
        val requiredMinute = (studyTime.requiredTimeInSec / 60).coerceAtLeast(1)
        // Example: 90 s studied gives 1 minute and 600 s required gives 10, so the percent is 0.1.
        // Zero seconds studied gives 0.
        val percent = studyMinute.toFloat() / requiredMinute
        findViewById<MagicProgressBar>(SessionResources.ResourceIds.study_progress).let {
            it.setPercent(percent)
        }

        findViewById<TextView>(SessionResources.ResourceIds.study_time).let {
            // The sentence gets the required minutes by plain integer division, without the floor
            // of 1 that the bar uses.
            val predicationText = SpannableString(it.resources.getString(SessionResources.StringRes2.session_report_study_time, studyMinute, studyTime.requiredTimeInSec / 60))
            // The span covers as many leading characters as studyMinute has digits, for example
            // the first two for 12.
            predicationText.setSpan(TextAppearanceSpan(it.context, SessionResources.StyleRes.Fs_Title3_Bold_Dft), 0, studyMinute.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.text = predicationText
        }
    }
}
