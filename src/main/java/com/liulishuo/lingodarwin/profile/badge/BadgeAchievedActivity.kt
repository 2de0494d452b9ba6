/*
 * Shows a grid of newly achieved badges passed in through the launch intent, plays a flake
 * particle effect, and opens the share badge gallery when a badge or the show-off button is
 * tapped. launch puts the badge list into the intent, and onCreate reads it back; the navigation
 * bar, grid, particles and button are set up only if that extra is present. When the user returns
 * from the gallery, onActivityReenter stores the returned positions in reenterState, scrolls to
 * the badge last shown and postpones the enter transition until the next pre-draw. The exit shared
 * element callback then reads that state once to remap the shared element, and clears it.
 */
package com.liulishuo.lingodarwin.profile.badge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseRecyclerAdapter
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.toSharingBadgeItem
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.ui.widget.NavigationBar

class BadgeAchievedActivity : LightStatusBarActivity() {

    /**
     * Created in playParticle and released in onDestroy; it stays null if the badge extra was
     * missing.
     */
    private var checkinFlakeParticles: FlakeAnimator? = null

    /**
     * Feeds the grid, the title count, the shared badge list and the transition names; it stays
     * empty if the intent extra is absent or is not a list.
     */
    private var badges: List<BadgeItem> = listOf()

    /**
     * Set by onActivityReenter and cleared by exitElementCallback after one use, so the remap
     * happens once per return.
     */
    private var reenterState: Bundle? = null

    private val exitElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            // When returning from the detail screen, point the transition at the badge shown there
            if (reenterState != null) {
                val startingPosition = reenterState!!.getInt(EXTRA_STARTING_BADGE_POSITION)
                val currentPosition = reenterState!!.getInt(EXTRA_CURRENT_BADGE_POSITION)
                if (startingPosition != currentPosition) {
                    // The badge's medal URL is used as the transition name for the replacement
                    // shared element.
                    val newTransitionName = badges[currentPosition].medalURL
                    val newSharedElement =
                        findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.findViewByPosition(currentPosition)
                    // findViewByPosition returns null when that item has no laid-out view, and in
                    // that case the default mapping is kept.
                    if (newSharedElement != null) {
                        names.clear()
                        names.add(newTransitionName)
                        sharedElements.clear()
                        sharedElements[newTransitionName] = newSharedElement
                    }
                }
                // Cleared even when the positions match, so a later ordinary exit uses the default
                // mapping.
                reenterState = null
            }
        }
    }

    /**
     * Suppresses the warning for the unchecked cast of the serializable extra to List<BadgeItem>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achieved_badges)
        ActivityCompat.setExitSharedElementCallback(this, exitElementCallback)
        (intent.getSerializableExtra(BADGE_ITEMS_EXTRA) as? List<BadgeItem>)?.let {
            // This block is reached only when the extra casts to a list; otherwise no navigation,
            // grid, particles or button listener are set up.
            badges = it
            initUmsContext("darwin", "home_achievement", "is_multiple" to true.toString())
            initNavigationBar()
            initRecyclerView()
            playParticle()
            findViewById<TextView>(R.id.submit_btn).setOnClickListener {
                // Opens the gallery at the first badge, with the first cell's badge view as the
                // shared element; if that holder is not currently bound, the tap does nothing.
                doUmsAction("click_show_off")
                (findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) as? BadgeAdapter.BadgeViewHolder)?.run {
                    ServiceLocator.get(ShareApi::class.java).showBadgeGallery(
                        this@BadgeAchievedActivity, badges.map {
                            it.toSharingBadgeItem()
                        }, 0, badgeView, ShareApi.BadgeShareSource.ROAD_MAP
                    )
                }
            }
        }
    }

    private fun playParticle() {
        checkinFlakeParticles = FlakeAnimator(
            this,
            findViewById<View>(R.id.flack_particles_anchor),
            R.id.flack_particles_container
        )
        // Starting the particles is posted on the root view with a 500 ms delay instead of playing
        // immediately in onCreate.
        findViewById<ConstraintLayout>(R.id.root).postDelayed({
            checkinFlakeParticles?.play()
        }, 500)
    }

    private fun initNavigationBar() {
        findViewById<NavigationBar>(R.id.badge_detail_navigation_bar).setStartMainIconClickListener {
            finish()
        }
        // The title format receives the badge count; with 3 badges, its placeholder is filled with
        // 3.
        findViewById<NavigationBar>(R.id.badge_detail_navigation_bar).setTitle(
            String.format(
                getString(R.string.badges_achieved_congratulation_title),
                badges.size
            )
        )
    }

    override fun onDestroy() {
        // Particles are released before the base teardown.
        checkinFlakeParticles?.release()
        super.onDestroy()
    }

    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // Replaces the default close animation with bottom-out, the counterpart of the bottom-in
        // used in launch.
        overridePendingTransition(0, R.anim.activity_bottom_out)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        val layoutManager = GridLayoutManager(this, 2).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The last item spans both columns only when the count is odd. With 5 badges,
                    // position 4 gives (4+1)%2=1, so it fills its row alone. With 4 badges,
                    // position 3 gives 0, so it takes one column.
                    return if (position == badges.size - 1 && (position + 1) % 2 != 0) 2 else 1
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        val adapter: BadgeAdapter = BadgeAdapter(
            this,
            badges
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Opens the same gallery as the show-off button, but at the tapped position, with that
            // cell's badge view as the shared element.
            override fun onItemClick(position: Int) {
                (findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position) as? BadgeAdapter.BadgeViewHolder)?.run {
                    ServiceLocator.get(ShareApi::class.java).showBadgeGallery(
                        this@BadgeAchievedActivity, badges.map {
                            it.toSharingBadgeItem()
                        }, position, badgeView, ShareApi.BadgeShareSource.ROAD_MAP
                    )
                }
            }
        })
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        // Keeps a copy of the returned extras so exitElementCallback can read them after this
        // method returns.
        reenterState = Bundle(data.extras)
        val startingPosition = reenterState!!.getInt(EXTRA_STARTING_BADGE_POSITION)
        val currentPosition = reenterState!!.getInt(EXTRA_CURRENT_BADGE_POSITION)

        // Scrolling first lets the target cell be laid out before the callback looks it up with
        // findViewByPosition.
        if (startingPosition != currentPosition)
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(currentPosition)

        // The return transition waits for the RecyclerView's next pre-draw. The listener removes
        // itself, so it resumes the transition only once.
        ActivityCompat.postponeEnterTransition(this)

        findViewById<RecyclerView>(R.id.recyclerView).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    findViewById<RecyclerView>(R.id.recyclerView).viewTreeObserver.removeOnPreDrawListener(
                        this
                    )
                    ActivityCompat.startPostponedEnterTransition(this@BadgeAchievedActivity)
                    return true
                }
            })
    }

    companion object {
        private const val BADGE_ITEMS_EXTRA = "badge_items_extra"

        /**
         * Keys read from the reenter intent: the position the gallery opened at and the position
         * it showed when closed.
         */
        const val EXTRA_STARTING_BADGE_POSITION = "extra_starting_item_position"
        const val EXTRA_CURRENT_BADGE_POSITION = "extra_current_item_position"

        @JvmStatic
        fun launch(
            activity: Activity,
            badges: List<BadgeItem>
        ) {
            val intent = Intent(activity, BadgeAchievedActivity::class.java)
            // The cast requires the caller to pass an ArrayList; any other List implementation
            // makes it throw ClassCastException.
            intent.putExtra(BADGE_ITEMS_EXTRA, badges as ArrayList<BadgeItem>)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
        }
    }
}
