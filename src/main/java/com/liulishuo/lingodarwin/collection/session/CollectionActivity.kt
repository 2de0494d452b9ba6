/*
 * Hosts the collection screen: it inflates the layout and gives the view pager a
 * CollectionPagerAdapter built on the support fragment manager. The navigation bar's start icon
 * finishes the activity and records the tap through BehaviorTracker.
 */
package com.liulishuo.lingodarwin.collection.session

import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.collection.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)

        viewPager.adapter =
            CollectionPagerAdapter(supportFragmentManager, this)

        navigationBar.setStartMainIconClickListener {
            finish()
            BehaviorTracker.hit(it)
        }
    }
}
