/*
 * Opens a one-page screen listing streaming classes to reserve. The page's fragment is configured
 * by two int extras on the launching Intent: startWithIdentity writes them and the adapter's
 * getItem reads them back. After the views are set up, onCreate calls initUmsContext with two
 * fixed strings.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.base.data.remote.Identity
import com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment.ReservationStreamingClassesFragment
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ReservationStreamingClassActivity : LightStatusBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b2blive_activity_reservation)
        initView()
        initUmsContext("darwin", "darwin_reserve_foreign_class_list")
    }

    private fun initView() {
        findViewById<NavigationBar>(R.id.navigationBar)
            .setStartMainIconClickListener {
                finish()
                BehaviorTracker.reportClick(it)
            }
        findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(1)
        findViewById<ViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Reads both extras each time the page is created. If the activity was started without
            // them, identity falls back to Identity.UNKNOWN's ordinal and the voucher amount falls
            // back to 0.
            override fun getItem(position: Int) =
                ReservationStreamingClassesFragment.newInstance(
                    intent.getIntExtra(
                        EXTRA_USER_IDENTIFIABLE,
                        Identity.UNKNOWN.ordinal
                    ),
                    intent.getIntExtra(EXTRA_USER_DEMO_VOUCHER_AMOUNT, 0)
                )

            // With one page, getItem and getPageTitle only ever receive position 0.
            override fun getCount() = 1

            override fun getPageTitle(position: Int): CharSequence? {
                // The when has only an else branch, so every position gets the same title.
                return when (position) {
                    else -> getString(R.string.b2blive_reservation_optional_lesson)
                }
            }
        }
    }

    companion object {
        /**
         * These keys are shared by startWithIdentity and getItem. The getItem default is an
         * Identity ordinal, so the identity int is read as an ordinal.
         */
        const val EXTRA_USER_IDENTIFIABLE = "extra_user_identity"
        const val EXTRA_USER_DEMO_VOUCHER_AMOUNT = "extra_user_demo_voucher_amount"

        /**
         * Passes identity as a plain Int rather than an Identity value; it is stored under
         * EXTRA_USER_IDENTIFIABLE and the amount under EXTRA_USER_DEMO_VOUCHER_AMOUNT.
         */
        fun startWithIdentity(
            context: Context,
            identity: Int,
            amount: Int
        ) {
            val intent = Intent(context, ReservationStreamingClassActivity::class.java)
            intent.putExtra(EXTRA_USER_IDENTIFIABLE, identity)
            intent.putExtra(EXTRA_USER_DEMO_VOUCHER_AMOUNT, amount)
            context.startActivity(intent)
        }
    }
}
