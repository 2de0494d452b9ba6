/*
 * Shows one badge's details from a serialized BadgeItem extra, with a shared-element enter
 * transition on the badge image. onCreate postpones that transition, names the image view, reads
 * the item and calls renderBadge. renderBadge fills the views and resumes the transition once the
 * network image loads or fails. The companion launch builds the matching intent: the same extra
 * keys, plus scene-transition options when the source image has a transition name.
 */
package com.liulishuo.lingodarwin.profile.badge

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.ui.widget.NavigationBar

class BadgeDetailActivity : LightStatusBarActivity() {

    /**
     * This is set only after the extra deserializes, and renderBadge reads it, so renderBadge must
     * not run before that assignment.
     */
    private lateinit var badgeItem: BadgeItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is postponed so the shared image does not animate before its picture arrives; the
        // image callbacks in renderBadge resume it.
        supportPostponeEnterTransition()
        setContentView(ProfileResources.layout.activity_badge_detail)
        // Leaving through supportFinishAfterTransition lets the shared image animate back into the
        // list cell.
        findViewById<NavigationBar>(ProfileResources.id.badge_detail_navigation_bar).setStartMainIconClickListener(View.OnClickListener {
            supportFinishAfterTransition()
        })
        // The check is strictly greater than 21, the same as in launch, so a name is read only on
        // versions where launch could have sent one; on API 21 the view stays unnamed.
        if (Build.VERSION.SDK_INT > 21) {
            val transitionName = intent.getStringExtra(ARG_BADGE_TRANSITION_NAME)
            ViewCompat.setTransitionName(findViewById<ImageView>(ProfileResources.id.badge_detail_image), transitionName)
        }

        // A missing extra or one of another type returns here, so badgeItem stays uninitialized
        // and renderBadge is skipped.
        val item = intent.getSerializableExtra(ARG_BADGE_ITEM) as? BadgeItem ?: return

        badgeItem = item
        renderBadge()
    }

    private fun renderBadge() {
        // The divider, description and time are shown only for badges that have been reached.
        findViewById<View>(ProfileResources.id.badge_detail_divider).visibility = if (badgeItem.reach) View.VISIBLE else View.GONE
        findViewById<TextView>(ProfileResources.id.badge_detail_desc).visibility = if (badgeItem.reach) View.VISIBLE else View.GONE
        findViewById<TextView>(ProfileResources.id.badge_detail_time).visibility = if (badgeItem.reach) View.VISIBLE else View.GONE

        val imageView = findViewById<ImageView>(ProfileResources.id.badge_detail_image)
        // Both the success and error callbacks resume the postponed transition, so a failed image
        // load still lets the screen appear; the error is also logged.
        imageView.loadImgFromNetWork(badgeItem.medalURL, null, object : ImageLoadCallback {

            override fun onSuccess(url: String) {
                supportStartPostponedEnterTransition()
            }

            override fun onError(url: String, exception: Exception) {
                ProfileLog.error(TAG, "$url failed with $exception")
                supportStartPostponedEnterTransition()
            }
        })

        findViewById<TextView>(ProfileResources.id.badge_detail_name).text = badgeItem.name
        findViewById<TextView>(ProfileResources.id.badge_detail_rule_desc).text = badgeItem.ruleDesc
        findViewById<TextView>(ProfileResources.id.badge_detail_desc).text = badgeItem.desc
        // createdAt is multiplied by 1000 before formatting, so it is treated as seconds; for
        // example, 86400 becomes 86400000. It is shown as year-month-day.
        findViewById<TextView>(ProfileResources.id.badge_detail_time).text = getString(ProfileResources.string.badge_create_at, DateUtils.formatTime("yyyy-MM-dd", badgeItem.createdAt * 1000))
    }

    companion object {

        private const val TAG = "BadgeDetailActivity"

        private const val ARG_BADGE_ITEM = "arg.badge.detail.badge.item"

        private const val ARG_BADGE_TRANSITION_NAME = "arg.badge.transition.name"

        /**
         * The badge goes in as a Serializable extra under ARG_BADGE_ITEM, the key onCreate reads
         * back.
         */
        fun launch(activity: Activity, item: BadgeItem, sharedView: ImageView) {
            val intent = Intent(activity, BadgeDetailActivity::class.java)
            intent.putExtra(ARG_BADGE_ITEM, item)

            // Scene-transition options are used only when the source image has a transition name.
            // That name is sent along so the detail image can take the same one.
            if (Build.VERSION.SDK_INT > 21 && sharedView.transitionName != null) {
                intent.putExtra(ARG_BADGE_TRANSITION_NAME, sharedView.transitionName)
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, sharedView.transitionName).toBundle())
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
