/*
 * Non-cancelable pause dialog for glossary practice. Showing it calls onPause on the optional
 * listener. Continue resumes the activity's fragment, then calls onResume on the listener and
 * dismisses the dialog. Quit calls the activity's exit instead. Each button logs an event first
 * and reports the click to BehaviorTracker last.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.view.View
import android.widget.TextView
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.activity.GlossaryPracticeActivity
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import com.liulishuo.overlord.corecourse.util.PauseResumeListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class GlossaryPauseDialog(val activity: GlossaryPracticeActivity, themeResId: Int) :
    FullWidthDialog(activity, themeResId) {

    private lateinit var continueTv: TextView
    private lateinit var quitTv: TextView

    /**
     * May be null; in that case show and continue simply skip the pause and resume callbacks.
     */
    var resumeListener: PauseResumeListener? = null

    init {
        setContentView(R.layout.dialog_glossary_pause)
        initViews()
        setCancelable(false)

        continueTv.setOnClickListener {
            activity.doUmsAction("click_cc_paused_resume")
            activity.resumeFragment()
            resumeListener?.onResume()
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        quitTv.setOnClickListener {
            activity.doUmsAction("click_cc_paused_quit")
            // Quit does not call onResume, so a listener paused by show gets no matching resume on
            // this path.
            activity.exit()
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so the listener is told of the pause only once the dialog has
        // been shown.
        resumeListener?.onPause()
    }

    private fun initViews() {
        continueTv = findViewById<View>(R.id.continue_tv) as TextView
        quitTv = findViewById<View>(R.id.quit_tv) as TextView
    }

    companion object {
        fun create(activity: GlossaryPracticeActivity): GlossaryPauseDialog {
            return GlossaryPauseDialog(activity, R.style.CC_Dialog_Full_NoBG)
        }
    }

}
