/*
 * Shows a swipeable gallery of badges passed in through an Intent, with a shared-element
 * transition from the tapped badge into the medal image of the opening page, and lets the user
 * share the badge currently in view. launch packs the list, the start index and the source into
 * extras. onCreate postpones the enter transition, restores the page, then builds the navigation
 * bar, pager and share panel. The pager adapter records each page's medal ImageView by position,
 * and the image-load callback of the start page releases the postponed transition once that image
 * is about to draw. When leaving through finishAfterTransition, the isFinishing flag makes the
 * shared element callback remap the return transition to the current page's image, and both
 * positions go back as the result.
 */
package com.liulishuo.lingodarwin.share.badge

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.api.ShareApi.BadgeShareSource
import com.liulishuo.lingodarwin.share.api.ShareApi.BadgeShareSource.PROFILE
import com.liulishuo.lingodarwin.share.api.ShareApi.BadgeShareSource.ROAD_MAP
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_badge_gallery.*

class BadgeSharingGalleryActivity : LightStatusBarActivity() {
    // The two album-position keys label the result set in finishAfterTransition, and
    // CURRENT_PAGE_POSITION keys the saved instance state.
    companion object {
        private const val BADGE_ITEM_LIST_EXTRA = "badge_item_list_extra"
        private const val CURRENT_POSITION_EXTRA = "current_position_extra"
        private const val BADGE_BIZ_SOURCE = "arg.source"
        private const val EXTRA_STARTING_ALBUM_POSITION = "extra_starting_item_position"
        private const val EXTRA_CURRENT_ALBUM_POSITION = "extra_current_item_position"

        private const val CURRENT_PAGE_POSITION = "current_page_position"

        /**
         * Opens the gallery at position. sharedView's transition name becomes the shared element
         * name, so it must equal the name bindView gives that page's medal image for the enter
         * transition to pair them.
         */
        fun launch(
            activity: Activity,
            badges: List<SharingBadgeItem>,
            position: Int,
            sharedView: View,
            source: BadgeShareSource
        ) {
            val intent = Intent(activity, BadgeSharingGalleryActivity::class.java)
            // The list travels as a Serializable extra, and onCreate reads it back under the same
            // key.
            intent.putExtra(BADGE_ITEM_LIST_EXTRA, badges as ArrayList<SharingBadgeItem>)
            intent.putExtra(CURRENT_POSITION_EXTRA, position)
            intent.putExtra(BADGE_BIZ_SOURCE, source)
            var bundle: Bundle? = null
            // Below Lollipop the bundle stays null, so the activity starts with no scene
            // transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val transitionName = ViewCompat.getTransitionName(sharedView)
                val activityOptions: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        androidx.core.util.Pair.create(
                                sharedView,
                                transitionName.orEmpty())
                )
                bundle = activityOptions.toBundle()
            }
            activity.startActivity(intent, bundle)
        }
    }

    private var badges: List<SharingBadgeItem> = emptyList()
    private var pagerAdapter: GalleryPagerAdapter? = null
    // startPosition is the page opened by launch. currentPosition follows paging and drives
    // sharing, the indicator and the exit transition.
    private var startPosition: Int = 0
    private var currentPosition: Int = 0
    private var shareSource: BadgeShareSource = BadgeShareSource.UNKNOWN
    // Set only in finishAfterTransition, so the shared element callback can tell the return
    // transition from the enter one.
    private var isFinishing = false

    private val presenter: BadgeSharingPresenter by lazy {
        BadgeSharingPresenter(this, this)
    }

    // On return after swiping away from the start page, the mapped element is replaced with the
    // image of the page now shown. Example: opened at 2 and swiped to 4, so names and the map end
    // up holding only page 4's image under its transition name. If the start page equals the
    // current one, or the adapter has no view for the page, the framework's mapping is kept.
    private val sharedElementCallback: SharedElementCallback =
        object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                if (isFinishing) {
                    val sharedElement: View? = pagerAdapter?.getView(currentPosition)

                    if (sharedElement != null && startPosition != currentPosition) {
                        names.clear()
                        names.add(ViewCompat.getTransitionName(sharedElement).orEmpty())
                        sharedElements.clear()
                        sharedElements[ViewCompat.getTransitionName(sharedElement).orEmpty()] =
                            sharedElement
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The source is read first because the UMS page name and the navigation bar depend on it.
        // A missing extra falls back to UNKNOWN, which takes every non-roadmap branch.
        shareSource = intent.getSerializableExtra(
                BADGE_BIZ_SOURCE) as? BadgeShareSource ?: BadgeShareSource.UNKNOWN
        initUmsContext(
                "darwin",
                if (shareSource == ROAD_MAP) "home_achievement_detail" else "profile_achievement_detail"
        )

        setContentView(R.layout.activity_badge_gallery)

        // The transition stays held until the start page's medal image is about to draw or a
        // page's image fails to load, both handled in the adapter's bindView.
        ActivityCompat.postponeEnterTransition(this)

        ActivityCompat.setEnterSharedElementCallback(this, sharedElementCallback)

        // Without a badge list, onCreate stops here and leaves the pager, navigation bar and
        // sharing unset.
        badges = intent.getSerializableExtra(BADGE_ITEM_LIST_EXTRA) as? List<SharingBadgeItem> ?: return
        startPosition = intent.getIntExtra(CURRENT_POSITION_EXTRA, 0)
        // After recreation the saved page wins over the launch position.
        currentPosition = savedInstanceState?.getInt(CURRENT_PAGE_POSITION) ?: startPosition

        initNavigationBar()
        initViewPager()
        setupSharing()
    }

    // The roadmap source gets a back icon and a title with the badge count. Other sources get a
    // close icon and no title.
    private fun initNavigationBar() {
        badge_detail_navigation_bar.setStartMainIcon(
                ContextCompat.getDrawable(
                        this, if (shareSource == ROAD_MAP) {
                    R.drawable.ic_navigation_back_dark
                } else {
                    R.drawable.ic_navigation_close_dark
                }
                )
        )
        if (shareSource == ROAD_MAP) {
            badge_detail_navigation_bar.setTitle(
                    String.format(
                            getString(R.string.badges_achieved_congratulation_title),
                            badges.size
                    ))
        }

        badge_detail_navigation_bar.setStartMainIconClickListener(View.OnClickListener { view ->
            onBackPressed()
            BehaviorTracker.trackViewClick(view)
        })
    }

    private fun initViewPager() {
        pagerAdapter = GalleryPagerAdapter(this, badges, currentPosition)

        indicator.updateIndicators(badges.size, R.drawable.selector_icon_page_dark)
        // The indicator is 1-based, so page 0 shows as indicator 1.
        indicator.setIndicator(currentPosition + 1)

        viewPager.adapter = pagerAdapter
        // Keeps every page alive, so the adapter's recorded views stay available for the exit
        // transition mapping.
        viewPager.offscreenPageLimit = badges.size
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Updated before binding so that sharing and the return transition use the newly
                // selected page.
                currentPosition = position
                bindItem(badges[position])
                indicator.setIndicator(position + 1)
            }
        })
        // When currentPosition is 0 the item does not change and no selection event fires, so the
        // direct bind below fills the text for the first page.
        viewPager.currentItem = currentPosition

        bindItem(badges[currentPosition])
    }

    // The share panel appears only for reached badges. The description and time appear only for
    // reached badges opened from the profile. The description keeps its space while hidden
    // (INVISIBLE), but the time collapses (GONE).
    private fun bindItem(item: SharingBadgeItem) {
        val showDetailContent = item.reach && shareSource == PROFILE
        badge_detail_name.text = item.name
        badge_detail_rule_desc.text = item.ruleDesc
        if (item.reach) {
            sharing_view.visibility = View.VISIBLE
        } else {
            sharing_view.visibility = View.INVISIBLE
        }
        if (showDetailContent) {
            badge_detail_desc.visibility = View.VISIBLE
        } else {
            badge_detail_desc.visibility = View.INVISIBLE
        }
        badge_detail_desc.text = item.desc
        if (showDetailContent) {
            badge_detail_time.visibility = View.VISIBLE
        } else {
            badge_detail_time.visibility = View.GONE
        }
        // createdAt is in seconds and is multiplied to milliseconds before formatting. For
        // example, 90 becomes 90000.
        badge_detail_time.text = this.getString(
                R.string.sharing_badge_achieved_time,
                DateUtils.formatTime("yyyy-MM-dd", item.createdAt * 1000)
        )
        if (item.reach) {
            un_reach_tv.visibility = View.GONE
        } else {
            un_reach_tv.visibility = View.VISIBLE
        }
    }

    private fun setupSharing() {
        // Each channel click shares the badge at currentPosition, passing badge_sharing_layout to
        // the presenter.
        sharing_view.channelClickListener = { channel ->
            ShareLog.e("BadgeSharingGalleryActivity", "channelClickListener $channel")
            val channelIndex = when (channel) {
                ShareChannel.WECHAT_CIRCLE -> 0
                ShareChannel.WECHAT_FRIEND -> 1
                else -> null
            }
            // Only the WeChat channels are reported
            if (channelIndex != null) {
                doUmsAction(
                        "click_share",
                        "channels" to channelIndex.toString(),
                        "achievement_id" to badges[currentPosition].id.toString()
                )
            }
            presenter.shareBadge(
                    badges[currentPosition].id,
                    channel,
                    badge_sharing_layout
            )
        }
    }

    // The roadmap source goes through finishAfterTransition so the shared element animates back.
    // Other sources finish plainly.
    override fun onBackPressed() {
        if (shareSource == ROAD_MAP) {
            supportFinishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_PAGE_POSITION, currentPosition)
    }

    // The flag is set before super so that the callback sees it when the return elements are
    // mapped. The result carries both positions, for example start 2 and current 4.
    override fun finishAfterTransition() {
        isFinishing = true
        val data = Intent()
        data.putExtra(EXTRA_STARTING_ALBUM_POSITION, startPosition)
        data.putExtra(EXTRA_CURRENT_ALBUM_POSITION, currentPosition)
        setResult(Activity.RESULT_OK, data)
        super.finishAfterTransition()
    }

    // For the profile source the exit animation is replaced by a fade out, with no enter animation
    // for the screen below.
    override fun finish() {
        super.finish()
        if (shareSource == PROFILE) {
            overridePendingTransition(0, R.anim.effect_fade_out)
        }
    }

    override fun unifiedTransition() = false

    // Inflates one page per badge and records each page's medal ImageView in views, keyed by
    // position, for getView to hand to the exit transition callback.
    class GalleryPagerAdapter(
        private val context: Activity,
        private val badges: List<SharingBadgeItem>,
        private val currentPos: Int
    ) : PagerAdapter() {

        private val views = SparseArray<View>(badges.size)

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            val item = badges[position]
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_gallery_sharing_badge, container, false)
            bindView(view, item, position)
            // The page view is both the container child and the key object, matched by identity in
            // isViewFromObject.
            container.addView(view)
            return view
        }

        override fun getCount() = badges.size

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            view: Any
        ) {
            views.removeAt(position)
            container.removeView(view as View)
        }

        private fun bindView(
            view: View,
            item: SharingBadgeItem,
            position: Int
        ) {
            val iv_badge_detail_image: ImageView = view.findViewById(R.id.badge_detail_image)
            ViewCompat.setTransitionName(
                    iv_badge_detail_image,
                    item.medalURL + item.id)
            iv_badge_detail_image.loadImgFromNetWork(
                    item.medalURL,
                    null,
                    object : ImageLoadCallback {
                        override fun onSuccess(url: String) {
                            // Only the page the adapter was built with releases the postponed
                            // transition on success. It waits for the next pre-draw, so the loaded
                            // image has been laid out before the animation starts.
                            if (position == currentPos) {
                                iv_badge_detail_image.viewTreeObserver.addOnPreDrawListener(
                                        object : ViewTreeObserver.OnPreDrawListener {
                                            override fun onPreDraw(): Boolean {
                                                // The listener removes itself so it runs once, and
                                                // returning true lets that frame draw.
                                                iv_badge_detail_image.viewTreeObserver
                                                        .removeOnPreDrawListener(this)
                                                ActivityCompat.startPostponedEnterTransition(context)
                                                return true
                                            }
                                        }
                                )
                            }
                        }

                        override fun onError(url: String, exception: java.lang.Exception) {
                            // A failure on any page releases the transition at once, so the screen
                            // does not stay waiting for an image that will not arrive.
                            ActivityCompat.startPostponedEnterTransition(context)
                        }
                    }
            )

            // Recorded right after binding, before the image has loaded, so the exit mapping can
            // find the view either way.
            views.put(position, iv_badge_detail_image)
        }

        fun getView(position: Int): View? {
            return views.get(position)
        }

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
    }
}
