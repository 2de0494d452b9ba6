/*
 * Shows a popup listing the classmates handed over by the launching activity, opened with a
 * shared-element transition from a view in that activity. start packs the list into the intent and
 * starts the activity with a scene transition named "root". onCreate gives the same name to the
 * sized container, then fills the list. Tapping the backdrop or pressing back reverses the
 * transition.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class NearbyClassmateActivity : BaseActivity() {
    /**
     * These lazy lookups resolve on first access, so reading them before setContentView in
     * onCreate would return null.
     */
    private val rootView by lazy { findViewById<View>(R.id.root) }
    private val maxHeightLayout by lazy { findViewById<View>(R.id.max_height_layout) }
    private val headerView by lazy { findViewById<TextView>(R.id.header) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler) }

    override fun unifiedTransition(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatus()
        window?.let {
            StatusBarUtil.setup(it)
        }
        setContentView(R.layout.activity_nearby_classmate)
        // This name must match the one passed to makeSceneTransitionAnimation in start, or the
        // shared element has no target to animate into.
        ViewCompat.setTransitionName(maxHeightLayout, "root")

        // Limit the popup to half the screen height and three quarters of its width
        val lp = maxHeightLayout.layoutParams as ConstraintLayout.LayoutParams
        // For example, a 1920x1080 px screen gives a height cap of 960 and a width of 810.
        lp.matchConstraintMaxHeight = (0.5f * DensityUtil.getScreenHeight(this)).toInt()
        lp.width = (0.75f * DensityUtil.getScreenWidth(this)).toInt()
        maxHeightLayout.layoutParams = lp

        // A tap anywhere on the root backdrop closes the popup with the reverse transition.
        rootView.setOnClickListener {
            ActivityCompat.finishAfterTransition(this@NearbyClassmateActivity)
            BehaviorTracker.instance.onViewClick(it)
        }
        val list = intent.getParcelableArrayListExtra<ClassmateModel>(EXTRA_CLASSMATES)
        val adapter = ClassmateAdapter(this)

        // The 20dp spacing is converted to pixels for this screen's density.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                0, DensityUtil.dip2px(this, 20f), 0, 0
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setData(list)
        // For example, a list of 3 classmates fills the header string with 3.
        headerView.text = getString(R.string.roadmap_classmate_nearby_count, list.size)
    }

    private fun setTranslucentStatus() {
        val build = Build.VERSION.SDK_INT
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat).
        if (build >= 19) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * Back plays the exit transition instead of calling the default finish.
     */
    override fun onBackPressed() {
        ActivityCompat.finishAfterTransition(this)
    }

    companion object {
        private const val EXTRA_CLASSMATES = "extra_classmates"

        fun start(activity: Activity, classmates: ArrayList<ClassmateModel>, sharedElementView: View) {
            val intent = Intent(activity, NearbyClassmateActivity::class.java)
            intent.putExtra(EXTRA_CLASSMATES, classmates)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElementView, "root")
            activity.startActivity(intent, options.toBundle())
        }
    }
}
