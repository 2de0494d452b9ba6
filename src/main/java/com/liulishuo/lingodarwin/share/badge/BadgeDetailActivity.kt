/*
 * Shows the detail screen for one badge. It reads the badge and its share source from the
 * launching intent, fills in the image, name and rules, and offers a share bar that logs the
 * chosen channel and passes it to BadgeSharingPresenter. The share source controls the title, the
 * tracking context, the particle effect, which detail rows show, and how the screen closes. The
 * enter transition is postponed in onCreate and resumed only when the badge image load succeeds or
 * fails. Callers launch the screen through start or startForResult in the companion.
 */
package com.liulishuo.lingodarwin.share.badge

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.lingodarwin.share.view.BottomShareView
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlinx.android.synthetic.main.activity_badge_detail.*
import java.io.Serializable

class BadgeDetailActivity : LightStatusBarActivity() {
    /**
     * Built on first use, which is the first share-channel click set up in renderBadge.
     */
    private val presenter by lazy {
        BadgeSharingPresenter(this, this)
    }
    private lateinit var badgeItem: SharingBadgeItem
    /**
     * Only created for ROAD_MAP or RESULT sources and null otherwise, which is why play and
     * release are called with ?.
     */
    private var particleAnimator: FlakeAnimator? = null
    private var shareSource: ShareApi.BadgeShareSource = ShareApi.BadgeShareSource.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resumed only in the image-load callbacks in renderBadge, so the shared element animates
        // once the medal image has loaded or failed.
        supportPostponeEnterTransition()
        setContentView(R.layout.activity_badge_detail)
        // A missing or mismatched extra makes onCreate return at this point, so the layout stays
        // unpopulated and nothing after this line runs.
        badgeItem =
                (intent.getSerializableExtra(ARG_BADGE_ITEM) as? SharingBadgeItem) ?: return
        shareSource =
                (intent.getSerializableExtra(ARG_SHARE_SOURCE) as? ShareApi.BadgeShareSource)
                        ?: ShareApi.BadgeShareSource.UNKNOWN

        // For example, ROAD_MAP and RESULT show sharing_badge_title, while PROFILE and UNKNOWN
        // show an empty title.
        badge_detail_navigation_bar.setTitle(
                if (shareSource == ShareApi.BadgeShareSource.ROAD_MAP ||
                        shareSource == ShareApi.BadgeShareSource.RESULT) {
                    getString(R.string.sharing_badge_title)
                } else {
                    ""
                })
        // PROFILE uses supportFinishAfterTransition so the shared badge image animates back to its
        // origin. Other sources call finish, which slides down for ROAD_MAP.
        badge_detail_navigation_bar.setStartMainIconClickListener(View.OnClickListener { v ->
            if (shareSource == ShareApi.BadgeShareSource.PROFILE) {
                supportFinishAfterTransition()
            } else {
                finish()
            }
            BehaviorTracker.instance.trackClick(v)
        })

        // This check matches the at-least-LOLLIPOP check in start(), so the transition name sent
        // there is applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val transitionName = intent.getStringExtra(ARG_BADGE_TRANSITION_ITEM)
            ViewCompat.setTransitionName(badge_detail_image, transitionName)
        }

        // initUms runs before renderBadge so the tracking context is set before any share click
        // can log an action.
        initUms()
        renderBadge()
        startParticles()
    }

    private fun initUms() {
        // ROAD_MAP is tracked as home_achievement with is_multiple set to "false". Every other
        // source uses profile_achievement_detail.
        if (shareSource == ShareApi.BadgeShareSource.ROAD_MAP) {
            initUmsContext("darwin", "home_achievement", "is_multiple" to false.toString())
        } else {
            initUmsContext(
                    "darwin",
                    "profile_achievement_detail"
            )
        }
    }

    private fun startParticles() {
        if (shareSource == ShareApi.BadgeShareSource.ROAD_MAP ||
                shareSource == ShareApi.BadgeShareSource.RESULT
        ) {
            particleAnimator = FlakeAnimator(this, flack_particles_anchor, R.id.flack_particles_container)
            // Posted on root and delayed 500 ms so the particles start after the view is laid out
            // and shown.
            root.postDelayed({
                particleAnimator?.play()
            }, 500)
        }
    }

    private fun renderBadge() {
        // Returns without rendering when badgeItem was never assigned.
        if (!::badgeItem.isInitialized) return
        val isAchieved = badgeItem.reach
        // Description and achieved time are only shown for achieved badges opened from the profile
        val showDetail = isAchieved && shareSource == ShareApi.BadgeShareSource.PROFILE
        // Both callbacks resume the postponed transition, so a failed image load does not leave
        // the screen waiting.
        badge_detail_image.loadImgFromNetWork(badgeItem.medalURL, null, object : ImageLoadCallback {
            override fun onSuccess(url: String) {
                supportStartPostponedEnterTransition()
            }

            override fun onError(url: String, exception: Exception) {
                ShareLog.d("BadgeDetailActivity", url + " failed with " + exception)
                supportStartPostponedEnterTransition()
            }
        })
        badge_detail_name.text = badgeItem.name
        badge_detail_rule_desc.text = badgeItem.ruleDesc
        // INVISIBLE keeps the description's layout space, while the time row below uses GONE and
        // collapses.
        badge_detail_desc.visibility = if (showDetail) View.VISIBLE else View.INVISIBLE
        badge_detail_desc.text = badgeItem.desc
        un_reach_tv.visibility = if (isAchieved) View.GONE else View.VISIBLE
        badge_detail_time.visibility = if (showDetail) View.VISIBLE else View.GONE
        // createdAt is multiplied by 1000 before formatting, so a value of 1,500,000,000 becomes
        // 1,500,000,000,000 milliseconds. The text is set even when the row is hidden.
        badge_detail_time.text = getString(R.string.sharing_badge_achieved_time,
                DateUtils.formatTime("yyyy-MM-dd", badgeItem.createdAt * 1000))
        bottom_share_view.visibility = if (badgeItem.reach) View.VISIBLE else View.INVISIBLE
        // WECHAT_CIRCLE logs channel "0" and WECHAT_FRIEND logs channel "1", while other channels
        // log nothing. Every channel is still passed to shareBadge together with
        // badge_sharing_layout.
        bottom_share_view.channelClickListener = { channel ->
            when (channel) {
                ShareApi.ShareChannel.WECHAT_CIRCLE -> {
                    doUmsAction(
                            "click_share",
                            "channels" to "0",
                            "achievement_id" to badgeItem.id.toString()
                    )
                }
                ShareApi.ShareChannel.WECHAT_FRIEND -> {
                    doUmsAction(
                            "click_share",
                            "channels" to "1",
                            "achievement_id" to badgeItem.id.toString()
                    )
                }
                else -> null
            }
            presenter.shareBadge(badgeItem.id, channel, badge_sharing_layout)
        }
    }

    override fun finish() {
        super.finish()
        // Placed after super.finish so ROAD_MAP exits with a slide-down. This pairs with the
        // bottom-in animation that start plays for that source.
        if (shareSource == ShareApi.BadgeShareSource.ROAD_MAP) {
            overridePendingTransition(0, R.anim.activity_bottom_out)
        }
    }

    override fun unifiedTransition(): Boolean = false

    override fun onDestroy() {
        // Releases the animator before super.onDestroy, and only if the animator was created.
        particleAnimator?.release()
        super.onDestroy()
    }

    companion object {
        const val ARG_BADGE_ITEM = "arg.badge.detail.badge.item"
        const val ARG_SHARE_SOURCE = "arg.source"
        const val ARG_BADGE_TRANSITION_ITEM = "arg.badge.transition.name"

        /**
         * The shared element is used only on Lollipop or later and only when its transitionName is
         * non-null. The name goes both into the options and into the intent, so onCreate can give
         * badge_detail_image the same name.
         */
        fun start(
            activity: Activity,
            item: SharingBadgeItem,
            sharedElement: (View)?,
            source: ShareApi.BadgeShareSource = ShareApi.BadgeShareSource.UNKNOWN
        ) {
            val intent = Intent(activity, BadgeDetailActivity::class.java)
            // The casts select the Serializable overload of putExtra, matching
            // getSerializableExtra in onCreate.
            intent.putExtra(ARG_BADGE_ITEM, item as Serializable)
            intent.putExtra(ARG_SHARE_SOURCE, source as Serializable)
            var options: Bundle? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                sharedElement?.transitionName != null
            ) {
                intent.putExtra(ARG_BADGE_TRANSITION_ITEM, sharedElement.transitionName)
                options = ActivityOptions.makeSceneTransitionAnimation(activity,
                        sharedElement,
                        sharedElement.transitionName)
                        .toBundle()
            }
            activity.startActivity(intent, options)
            if (source == ShareApi.BadgeShareSource.ROAD_MAP) {
                // Must follow startActivity to replace the default animation with a slide-in from
                // the bottom.
                activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
            }
        }

        /**
         * Puts only the badge and source in the intent, so onCreate receives no transition name.
         * No scene-transition options or custom animation are applied here.
         */
        fun startForResult(
            fragment: Fragment,
            item: SharingBadgeItem,
            sharedElement: (View)?,
            source: ShareApi.BadgeShareSource = ShareApi.BadgeShareSource.UNKNOWN,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, BadgeDetailActivity::class.java)
            intent.putExtra(ARG_BADGE_ITEM, item as Serializable)
            intent.putExtra(ARG_SHARE_SOURCE, source as Serializable)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
