package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import android.widget.TextView
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.GuideUserPortraitActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideReadScoringActivity
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.LottieBotCycleView

/**
 * The guide's opening screen: greets the user with the opening text of the payload's type (a new
 * user, a user whose course has or has not expired, an interrupted test) and, on confirm, opens the
 * step after it (see [nextGuideStep]). It is a save point, so an interrupted guide resumes here.
 */
class OldUserGuideActivity : GuideBaseActivity(), SavePoint {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_guide_opening)

        initUmsContext("login", "welcome_page_1", newUserPair(guidePayload))
        userTypePair(guidePayload)?.let { addCommonParams(it) }
        SavePointHelper.register(this, lifecycle)

        findViewById<TextView>(R.id.tvOpening).text = openingText(guidePayload)
        findViewById<LottieBotCycleView>(R.id.ivRobot).playCycle()
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            doUmsAction("click_next")
            nextGuideStep(this, guidePayload)
            finish()
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Like the other guide screens, back does not leave the guide.
     */
    override fun onBackPressed() {
    }

    companion object {
        fun start(context: Context, guidePayload: GuidePayload) {
            val intent = Intent(context, OldUserGuideActivity::class.java)
                .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload as Parcelable)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

/** The opening text that [payload]'s guide text holds for its type. */
internal fun openingText(payload: GuidePayload): String {
    val opening: GuideText.Data.Openning = payload.guideText.data.openning
    return when (payload.type) {
        GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED,
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED -> opening.darwinExpired
        GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED,
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED -> opening.darwinNotExpired
        GuideType.PT_INTERRUPT,
        GuideType.PT_INTERRUPT_MANUAL,
        GuideType.RECORD_PERMISSION_DENIED,
        GuideType.RECORD_SKIP,
        GuideType.DISK_INSUFFICIENT -> opening.ptInterrupt
        GuideType.NEW_USER,
        GuideType.FINISHED_GUIDE -> opening.newUserOpenning
    }
}

/**
 * Opens the guide step that follows the opening for [payload]'s type: the portrait questions when
 * no portrait is collected yet (and for a new user), the read-after scoring when the course has
 * expired or the test was interrupted, the recommended courses when the course is still running;
 * a finished guide goes to sign-in.
 */
internal fun nextGuideStep(context: Context, payload: GuidePayload) {
    when (payload.type) {
        GuideType.NEW_USER,
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED,
        GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED ->
            GuideUserPortraitActivity.start(context, payload)
        GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED,
        GuideType.PT_INTERRUPT,
        GuideType.PT_INTERRUPT_MANUAL,
        GuideType.RECORD_PERMISSION_DENIED,
        GuideType.RECORD_SKIP,
        GuideType.DISK_INSUFFICIENT ->
            GuideReadScoringActivity.start(context, payload)
        GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED ->
            InterestCoursesActivity.start(context, payload)
        GuideType.FINISHED_GUIDE -> LoginGuideDispatcher.finishGuide(context)
    }
}
