/*
 * Horizontal row of statistic cells inflated from a layout. Number setters write into the cells'
 * TextViews, and click setters attach listeners to the enclosing LinearLayouts. Every call looks
 * its view up by id on demand, so the views exist only after init has inflated the layout.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.profile.R

class ProfileLearningStaticsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Looked up on each access. It returns the same container that setOnWordClick targets.
     */
    val lLWordbookView: View
        get() {
            return findViewById<LinearLayout>(R.id.llWordNum)
        }

    init {
        inflate(context, R.layout.profile_view_learning_statics, this)
        orientation = LinearLayout.HORIZONTAL
        // Three cells start at 0. The word cell is not reset here, so it keeps the layout's own
        // text until setWordNum runs.
        setSpokenForceNum(0f)
        setCourseNum(0)
        setDubbingNum(0)
    }

    fun setSpokenForceNum(num: Float) {
        // Rounds up, so 72.1 shows as 73 while 72.0 stays 72.
        findViewById<TextView>(R.id.tvSpokenForceNum).text = Math.ceil(num.toDouble()).toInt().toString()
    }

    fun setCourseNum(num: Int) {
        findViewById<TextView>(R.id.tvCourseNum).text = num.toString()
    }

    fun setDubbingNum(num: Int) {
        findViewById<TextView>(R.id.tvDubbingCourseNum).text = num.toString()
    }

    fun setWordNum(num: Int) {
        findViewById<TextView>(R.id.tvWordNum).text = num.toString()
    }

    fun setOnCourseClick(l: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.llCourseNum).setOnClickListener(l)
    }

    fun setOnDubbingCourseClick(l: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.llDubbingCourseNum).setOnClickListener(l)
    }

    fun setOnSpokenForceClick(l: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.llSpokenForceNum).setOnClickListener(l)
    }

    fun setOnWordClick(l: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.llWordNum).setOnClickListener(l)
    }
}
