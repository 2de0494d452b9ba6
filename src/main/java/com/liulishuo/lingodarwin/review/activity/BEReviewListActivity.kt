/*
 * Screen that hosts the business-English review list. It inflates its layout, makes the navigation
 * back icon close the screen and report the click, sets a tracking context, then places
 * BusinessEngReviewListFragment in the container.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.review.fragment.reviewlist.BusinessEngReviewListFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class BEReviewListActivity : LightStatusBarActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, BEReviewListActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Resources2.Layout2.activity_be_review_list)
        findViewById<NavigationBar>(Resources2.Id.actReviewListNavigation).setStartMainIconClickListener(View.OnClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        })
        initUmsContext("darwin", "review_list_business")

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager
                .beginTransaction()
                .add(Resources2.Id.flContainer, BusinessEngReviewListFragment.create())
                .commitAllowingStateLoss()
    }
}
