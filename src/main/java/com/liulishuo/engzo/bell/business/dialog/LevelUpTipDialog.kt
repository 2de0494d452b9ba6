package com.liulishuo.engzo.bell.business.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.model.UserLevel
import com.liulishuo.engzo.bell.business.model.getMedalIcon
import com.liulishuo.engzo.bell.business.model.getMedalLabel
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Shows the medal icon and label for userLevel.previous and userLevel.current; only the continue
 * button closes it.
 */
class LevelUpTipDialog constructor(
    context: Context,
    private val userLevel: UserLevel,
    private val umsAction: UmsActionHost
) : BaseDialog(context, R.style.Engzo_Dialog_Full) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bell_level_up_tip)
        val previousLevelMedal = userLevel.previous.getMedalIcon()
        val currentLevelMedal = userLevel.current.getMedalIcon()
        val previousMedalLabel = userLevel.previous.getMedalLabel()
        val currentMedalLabel = userLevel.current.getMedalLabel()
        findViewById<ImageView>(R.id.previousLevelMedal).setImageResource(previousLevelMedal)
        findViewById<ImageView>(R.id.currentLevelMedal).setImageResource(currentLevelMedal)
        // The medal labels are string resource ids, resolved here through getString.
        findViewById<TextView>(R.id.previousLevelLabel).text = context.getString(previousMedalLabel)
        findViewById<TextView>(R.id.currentLevelLabel).text = context.getString(currentMedalLabel)
        findViewById<TextView>(R.id.comeOn).setOnClickListener {
            // The UMS action is reported before dismissing.
            umsAction.doUmsAction("click_continue")
            dismiss()
            BehaviorTracker.reportClick(it)
        }
        setCancelable(false)
    }

    override fun show() {
        super.show()
        // Runs after super.show(), which creates the views on first show, so levelUpTipRoot exists
        // here. The root scales 0 to 1 on both axes together over 500 ms.
        AnimatorSet().apply {
            duration = 500
            playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(R.id.levelUpTipRoot), View.SCALE_X,
                    0f, 1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(R.id.levelUpTipRoot), View.SCALE_Y,
                    0f, 1f
                )
            )
            start()
        }
    }
}
