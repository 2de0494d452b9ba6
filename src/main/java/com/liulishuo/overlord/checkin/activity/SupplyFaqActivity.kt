/*
 * Shows two counts taken from a UserRewardModel passed in through the intent. The count of the
 * reward with kind 4 is shown as text, and the count of kind 5 is shown as text and as the
 * progress bar value. Callers open the screen with start, which stores the model under the MODEL
 * extra that onCreate reads back.
 */
package com.liulishuo.overlord.checkin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.model.UserRewardModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.android.synthetic.main.ol_checkin_activity_supply_faq.*

class SupplyFaqActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ol_checkin_activity_supply_faq)
        findViewById<NavigationBar>(R.id.navigationBar).setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        // Without the extra the model is null, and the views keep their layout defaults.
        val model = intent?.getParcelableExtra<UserRewardModel>(MODEL)
        model?.let { userRewardModel ->
            val useCount = userRewardModel.rewards.find { it.kind == 4 }?.count ?: 0
            val collectCount = userRewardModel.rewards.find { it.kind == 5 }?.count ?: 0
            txtFagPropCount.text = getString(R.string.ol_checkin_faq_prop_count, useCount)
            txtCollectProgress.text = getString(R.string.ol_checkin_faq_collect_progress, collectCount)
            pgsCollect.progress = collectCount
        }
    }

    companion object {
        private const val MODEL = "extra.model"

        fun start(context: Context, rewardModel: UserRewardModel) {
            context.startActivity(Intent(context, SupplyFaqActivity::class.java).putExtra(
                MODEL,
                rewardModel
            ))
        }
    }
}
