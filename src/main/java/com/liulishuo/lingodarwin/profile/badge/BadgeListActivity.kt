/*
 * Lists badges in a three-column grid and acts as the view side of a presenter contract. The
 * presenter created in onCreate drives showLoading, showList and showError, and showError installs
 * a retry that asks the presenter to load again. The list and adapter are built before the
 * presenter, so results always have somewhere to go. Tapping a cell reads the BadgeItem stored in
 * the cell's tag and opens BadgeDetailActivity, with the cell image as the shared element.
 */
package com.liulishuo.lingodarwin.profile.badge

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.ui.widget.NavigationBar

class BadgeListActivity : LightStatusBarActivity(), BageListContract.IView {

    private lateinit var presenter: BageListContract.IPresenter

    /**
     * This is assigned at the end of setupList; both the span lookup and showList read it.
     */
    private lateinit var adapter: BadgeListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        setUpTransitionFeature()
        super.onCreate(savedInstanceState)
        setContentView(ProfileResources.layout.activity_badge_list)
        setupNavigation()
        setupList()

        // This is created after setupList, so the adapter already exists when the presenter calls
        // back.
        presenter = BadgeListPresenterImpl(this)
        presenter.loadBadges()
    }

    override fun showLoading() {
        findViewById<LoadingLayout>(ProfileResources.id.badge_list_loading_layout).showLoading()
    }

    override fun showList(data: List<BadgeItem>) {
        findViewById<LoadingLayout>(ProfileResources.id.badge_list_loading_layout).showContent()
        adapter.setData(data)
    }

    override fun showError() {
        // Retry calls loadBadges again, going back through the same presenter flow.
        findViewById<LoadingLayout>(ProfileResources.id.badge_list_loading_layout).setRetryCallback({
            presenter.loadBadges()
        })
        findViewById<LoadingLayout>(ProfileResources.id.badge_list_loading_layout).showError()
    }

    private fun setUpTransitionFeature() {
        // This uses the same strictly-greater-than-21 gate as BadgeDetailActivity, so transitions
        // are enabled exactly where that screen uses them.
        if (Build.VERSION.SDK_INT > 21) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
    }

    private fun setupNavigation() {
        findViewById<NavigationBar>(ProfileResources.id.badge_list_navigation_bar).setStartMainIconClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun setupList() {
        val recyclerView = findViewById<RecyclerView>(ProfileResources.id.badge_list_recycler_view)
        val layoutManager = GridLayoutManager(this, 3)
        // The lookup reads the adapter field, which is assigned later in this method; it runs only
        // during layout, after setupList has finished.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                // view types 0 and 2 take the full row
                return when (viewType) {
                    // With 3 columns, a type 0 or 2 item fills the whole row, and any other type
                    // takes one cell, so three such items share a row.
                    0, 2 -> 3
                    else -> 1
                }
            }

        }

        recyclerView.layoutManager = layoutManager

        val adapter = BadgeListAdapter()
        adapter.setItemClickListener(View.OnClickListener { view ->
            val badgeItem = view.tag as? BadgeItem
            if (badgeItem != null) {
                // The image is looked up inside the clicked cell, so the transition starts from
                // that cell's own image.
                val imageView = view.findViewById<ImageView>(ProfileResources.id.item_badge_cell_image)
                BadgeDetailActivity.launch(this@BadgeListActivity, badgeItem, imageView)
            }
        })
        findViewById<RecyclerView>(ProfileResources.id.badge_list_recycler_view).adapter = adapter

        // The local name shadows the field; this stores the adapter for the span lookup and
        // showList.
        this.adapter = adapter
    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, BadgeListActivity::class.java))
        }
    }
}
