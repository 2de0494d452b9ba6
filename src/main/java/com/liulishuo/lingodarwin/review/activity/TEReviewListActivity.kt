/*
 * Shows a single travel English review fragment in a container under a navigation bar whose back
 * icon closes the screen.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.fragment.reviewlist.TravelEnglishReviewFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_te_review_list.*

class TEReviewListActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_te_review_list)
        actReviewListNavigation.setStartMainIconClickListener {
            finish()
            BehaviorTracker.instance.trackView(it)
        }
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        // commitAllowingStateLoss lets the commit go ahead even if state was already saved.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.flContainer, TravelEnglishReviewFragment.createFragment())
            .commitAllowingStateLoss()
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, TEReviewListActivity::class.java))
        }
    }
}
