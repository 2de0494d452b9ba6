/*
 * Shows a grid of newly earned badges passed in through the intent, and opens a shared badge
 * gallery from any of them with a shared-element transition on the badge image. onCreate reads the
 * badge list and then builds the navigation bar, the grid and the particle animation. A click on
 * an item or on the show-off button hands the whole list, a start index and the tapped image view
 * to ShareApi. When the gallery returns, onActivityReenter stores its positions, scrolls the grid
 * and holds the enter transition until the next draw. The exit callback then remaps the animated
 * view to the badge now shown and clears the stored positions after one use.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.toSharingBadgeItem
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_achieved_badges.*
import java.io.Serializable

class BadgeAchievedActivity : LightStatusBarActivity() {

    /**
     * Created in initParticles and released in onDestroy; it stays null until onCreate reaches
     * initParticles, so both uses go through a safe call.
     */
    private var flackParticles: FlakeAnimator? = null

    /**
     * Empty until onCreate reads the intent extra; the span lookup, both click handlers and the
     * shared-element callback all index into this same list the adapter was built with.
     */
    private var badges = listOf<BadgeItem>()

    /**
     * Set only in onActivityReenter and cleared by the callback after one mapping, so a later exit
     * without a reenter keeps the default mapping.
     */
    private var sharedElementArgs: Bundle? = null

    /**
     * Registered as the exit callback in onCreate; on return from the gallery the framework asks
     * it which view matches each transition name.
     */
    private val sharedElementHandler = object : SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            sharedElementArgs?.let {
                // A missing key reads as 0, so both positions fall back to the first badge if the
                // returned extras lack them.
                val startingPosition = it.getInt("extra_starting_item_position")
                val currentPosition = it.getInt("extra_current_item_position")
                if (startingPosition != currentPosition) {
                    // We must update the shared element so that the correct one falls into place.
                    val currentSharedElementId = badges[currentPosition].let {
                        "${it.medalURL}${it.id}"
                    }
                    // Looked up by adapter position; if that cell is not laid out the result is
                    // null and the framework's own mapping is left as it was.
                    val newSharedElement = recyclerView.layoutManager?.findViewByPosition(currentPosition)
                    if (newSharedElement != null) {
                        // Replacing both the names and the map keeps them consistent, so the badge
                        // the gallery closed on animates instead of the one it opened on.
                        names.clear()
                        names.add(currentSharedElementId)
                        sharedElements.clear()
                        sharedElements[currentSharedElementId] = newSharedElement
                    }
                }
                // Cleared whether or not the positions differed, so the stored args serve exactly
                // one mapping.
                sharedElementArgs = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achieved_badges)
        // Must be registered before any transition runs so the remapping applies when the gallery
        // returns.
        ActivityCompat.setExitSharedElementCallback(this, sharedElementHandler)
        (intent.getSerializableExtra("badge_items_extra") as? List<BadgeItem>)?.let {
            // Reached only when the extra casts to a List; otherwise no view is set up and badges
            // stays empty.
            badges = it
            // "is_multiple" is always sent as the string "true" on this screen.
            initUmsContext(
                    "darwin",
                    "home_achievement",
                    "is_multiple" to true.toString()
            )
            initNavigationBar()
            initRecyclerView()
            initParticles()
            submit_btn.setOnClickListener { v ->
                doUmsAction("click_show_off")
                // The button always opens the gallery at index 0 with the first cell's image; if
                // that cell is not laid out the cast yields null and nothing opens, though the
                // click is still reported.
                val holder = recyclerView.findViewHolderForAdapterPosition(0) as? BadgeListAdapter.BadgeViewHolder
                holder?.apply {
                    ServiceLocator.get(ShareApi::class.java).showBadgeGallery(
                            this@BadgeAchievedActivity,
                            badges.map {
                                // Every badge is converted, not just one, so the gallery can page
                                // through them all.
                                it.toSharingBadgeItem()
                            },
                            0,
                            imageView,
                            ShareApi.BadgeShareSource.ROAD_MAP
                    )
                }
                BehaviorTracker.reportClick(v)
            }
        }
    }

    private fun initParticles() {
        // The container is passed as a view id.
        flackParticles = FlakeAnimator(this, flack_particles_anchor, R.id.flack_particles_container)
        // Play starts 500 ms after being posted to the root view's queue.
        root.postDelayed({ flackParticles?.play() }, 500)
    }

    private fun initNavigationBar() {
        badge_detail_navigation_bar.run {
            setStartMainIconClickListener { v ->
                finish()
                BehaviorTracker.reportClick(v)
            }
            // The title format takes the badge count, so 3 badges puts 3 into the string.
            setTitle(String.format(getString(R.string.badges_achieved_congratulation_title), badges.size))
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy; a null animator is skipped.
        flackParticles?.release()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        // Replaces the closing animation with a slide out to the bottom, the counterpart of the
        // bottom-in animation in startFromActivity.
        overridePendingTransition(0, R.anim.activity_bottom_out)
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // An odd last item takes the whole row.
                override fun getSpanSize(position: Int): Int {
                    // With two columns: for 3 badges, position 2 gives (2+1)%2 = 1, so span 2; for
                    // 4 badges, position 3 gives 4%2 = 0, so span 1.
                    return if (position == badges.size - 1 && ((position + 1) % 2) != 0) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val adapter = BadgeListAdapter(this, badges)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                // The holder must be on screen for the gallery to open; the clicked position
                // becomes the gallery's start index.
                val holder = recyclerView.findViewHolderForAdapterPosition(position) as? BadgeListAdapter.BadgeViewHolder
                holder?.apply {
                    ServiceLocator.get(ShareApi::class.java).showBadgeGallery(
                            this@BadgeAchievedActivity,
                            badges.map {
                                it.toSharingBadgeItem()
                            },
                            position,
                            imageView,
                            ShareApi.BadgeShareSource.ROAD_MAP
                    )
                }
            }
        })
    }

    /**
     * Runs when the gallery finishes and this activity comes back with a shared-element
     * transition; the positions come in data's extras.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        sharedElementArgs = Bundle(data.extras)
        sharedElementArgs?.let {
            val startingPosition = it.getInt("extra_starting_item_position")
            val currentPosition = it.getInt("extra_current_item_position")

            if (startingPosition != currentPosition) {
                // Scrolling lays out the returning badge's cell, so findViewByPosition in the
                // callback can find it.
                recyclerView.scrollToPosition(currentPosition)
            }
            // The enter transition waits for the next pre-draw, after the scroll has laid out the
            // cell; the listener removes itself so it fires once, and returns true so the frame is
            // drawn.
            ActivityCompat.postponeEnterTransition(this)
            recyclerView.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                            ActivityCompat.startPostponedEnterTransition(this@BadgeAchievedActivity)
                            return true
                        }
                    }
            )
        }
    }

    override fun unifiedTransition(): Boolean = false

    companion object {

        /**
         * Opens with a bottom-in animation and no animation for the caller; the cast requires the
         * passed list to be an ArrayList so it can travel as a Serializable extra.
         */
        fun startFromActivity(activity: Activity, badges: List<BadgeItem>) {
            val intent = Intent(activity, BadgeAchievedActivity::class.java).apply {
                putExtra("badge_items_extra", badges as ArrayList<BadgeItem> as Serializable)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(
                    R.anim.activity_bottom_in,
                    R.anim.none
            )
        }

        /**
         * Starts for a result with the caller's request code and the default transition; the list
         * must be an ArrayList here too.
         */
        fun startFromFragment(fragment: Fragment, badges: List<BadgeItem>, requestCode: Int) {
            val intent = Intent(fragment.context, BadgeAchievedActivity::class.java).apply {
                putExtra("badge_items_extra", badges as ArrayList<BadgeItem> as Serializable)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
