package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.LottieBotCycleView

/**
 * The guide's last screen, opened once the user's plan or courses are chosen (or a tested user's
 * plan is set up): it says the custom-built plan is ready and, on confirm, completes the guide.
 */
class CustomBuiltActivity : GuideBaseActivity(), SavePoint {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_custom_built)
        initUmsContext("login", "custom_built", newUserPair(guidePayload))
        SavePointHelper.register(this, lifecycle)

        findViewById<LottieBotCycleView>(R.id.ivRobot).playCycle()
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            doUmsAction("click_start_learning")
            LoginGuideDispatcher.completeGuide(this)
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
            context.startActivity(
                Intent(context, CustomBuiltActivity::class.java)
                    .putExtra("login.guide.extra.EXTRA_GUILD_PAYLOAD", guidePayload as Parcelable)
            )
        }

        fun launch(context: Context, guidePayload: GuidePayload) = start(context, guidePayload)
    }
}
