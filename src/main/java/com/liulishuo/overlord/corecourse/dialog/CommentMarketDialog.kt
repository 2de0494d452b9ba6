/*
 * Non-cancelable dialog that asks the user to comment in the app market and offers three choices.
 * Each button logs the same click event with its own user_choice value, saves a preference,
 * dismisses the dialog and then reports the click to BehaviorTracker. Closing saves only the close
 * time in seconds. The positive and negative buttons both set the same had-commented flag: the
 * positive one opens the market, and the negative one opens feedback instead. The init block binds
 * the views through initViews before it attaches any listener.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CCRouter
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import com.liulishuo.overlord.corecourse.migrate.MarketNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CommentMarketDialog(val activity: BaseLMFragmentActivity, themeResId: Int) : FullWidthDialog(activity, themeResId) {

    private lateinit var closeBtn: ImageView
    private lateinit var positiveBtn: TextView
    private lateinit var negativeBtn: TextView

    init {
        setContentView(R.layout.dialog_comment_in_market)
        initViews()
        // Back presses and outside taps cannot close the dialog, so the buttons are how the user
        // leaves it.
        setCancelable(false)

        closeBtn.setOnClickListener {
            activity.doUmsAction("click_comment_dialog_action", "user_choice" to "2")
            // Saves epoch seconds, truncated by integer division: 12345678 ms is stored as 12345.
            KeyValueStorage.instance.putLong("sp.key.last.close.comment.market.dialog.sec", System.currentTimeMillis() / 1000L)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        positiveBtn.setOnClickListener {
            activity.doUmsAction("click_comment_dialog_action", "user_choice" to "0")
            openAppMarket()
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
        negativeBtn.setOnClickListener {
            activity.doUmsAction("click_comment_dialog_action", "user_choice" to "1")
            KeyValueStorage.instance.putBoolean("sp.key.had.comment.in.market", true)
            CCRouter.openFeedback(activity)
            dismiss()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    private fun openAppMarket() {
        // The flag is written before goToMarket is called, so it is already saved even if that
        // call fails.
        KeyValueStorage.instance.putBoolean("sp.key.had.comment.in.market", true)
        MarketNavigator.goToMarket(activity, "com.liulishuo.engzo")
    }

    private fun initViews() {
        // The lateinit fields must be assigned here before init sets their listeners, or an
        // UninitializedPropertyAccessException is thrown.
        closeBtn = findViewById(R.id.close_iv)
        positiveBtn = findViewById(R.id.comment_btn)
        negativeBtn = findViewById(R.id.criticize_btn)
    }

    companion object {
        /**
         * Fixes the theme to CC_Dialog_Full_NoBG, so callers pass only the activity.
         */
        fun create(activity: BaseLMFragmentActivity): CommentMarketDialog {
            return CommentMarketDialog(activity, R.style.CC_Dialog_Full_NoBG)
        }
    }

}
