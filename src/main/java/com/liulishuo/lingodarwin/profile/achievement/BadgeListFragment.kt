/*
 * Hosts the badge list screen. It inflates the layout, builds a three-column grid in which titles
 * and dividers span full rows, then starts a BadgeListPresenter that reports back through
 * showLoading, showBadgeCategories or showError. Those calls drive the LoadingLayout and fill the
 * adapter. setupRecyclerView must run before fetchData, because showBadgeCategories writes to the
 * lateinit adapter it creates. Tapping a row opens, through ShareApi, either a gallery of a type-1
 * row's achievements or the detail of a single badge, passing along the tapped cell's image. A
 * commercial page is also shown in its own container.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel
import com.liulishuo.lingodarwin.profile.util.toSharingBadgeItem
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class BadgeListFragment : BaseFragment(), AchievementContract.AchievementView {
    private lateinit var presenter: AchievementContract.AchievementPresenter
    private lateinit var adapter: BadgeCategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView: View =
            inflater.inflate(
                R.layout.fragment_badge_list,
                container,
                false
            )
        // When the switch covers this fragment, the inflated view goes to the dispatcher with a
        // microsecond timestamp and the view it returns becomes the fragment's view. Otherwise the
        // inflated view is used directly.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang, fragmentView
            )
        } else fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        // The fragment serves as both the presenter's view and the RxManager its subscription is
        // added to.
        presenter = BadgeListPresenter(requireContext(), this, this)
        presenter.fetchData()

        // The navigator is looked up through ServiceLocator, and the page is placed into
        // flCommercialContainer under this fragment's child fragment manager.
        val commercialProvider = ServiceLocator.get(NccNavigator::class.java)
        commercialProvider.showCommercialPage(
            childFragmentManager,
            requireView().findViewById<FrameLayout>(R.id.flCommercialContainer),
            CommercialPage.BADGE,
                28
        )
    }

    override fun showLoading() {
        requireView()
                .findViewById<LoadingLayout>(R.id.badge_list_loading_layout)
                .showLoading()
    }

    override fun showBadgeCategories(data: List<BadgeCategoryViewModel>) {
        requireView()
                .findViewById<LoadingLayout>(R.id.badge_list_loading_layout)
                .showSuccess()
        adapter.data = data
    }

    override fun showError() {
        // The retry callback is set again on every error, so a retry just repeats fetchData and
        // the presenter's loading and result callbacks follow.
        requireView()
                .findViewById<LoadingLayout>(R.id.badge_list_loading_layout)
                .setRetryCallback { presenter.fetchData() }
        requireView()
                .findViewById<LoadingLayout>(R.id.badge_list_loading_layout)
                .showLoadError()
    }

    private fun setupRecyclerView() {
        requireView()
                .findViewById<RecyclerView>(R.id.badge_list_recycler_view)
                .run {
                    val layoutManager = GridLayoutManager(requireContext(), 3)
                    // Titles and dividers span the whole row
                    layoutManager.spanSizeLookup =
                            object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // Reads the view type through the adapter field, which is
                                    // assigned and attached further down before any layout can ask
                                    // for span sizes. With 3 columns, a title (0) or divider (2)
                                    // takes all 3 spans and every other row takes 1, so cells sit
                                    // three to a row.
                                    return when (this@BadgeListFragment.adapter.getItemViewType(position)) {
                                        0, 2 -> {
                                            layoutManager.spanCount
                                        }
                                        else -> {
                                            1
                                        }
                                    }
                                }
                            }
                    this.layoutManager = layoutManager
                }
        adapter =
                BadgeCategoryAdapter().also {
                    it.itemClickListener = clickListener@{ position, itemView ->
                        if (position !in 0 until adapter.itemCount) {
                            return@clickListener
                        }

                        val data = adapter.data[position]
                        val viewType = data.viewType
                        // A type-1 row yields its whole achievements list and any other row only
                        // its first achievement. A missing category, or an empty list for a
                        // non-type-1 row, ends the click here.
                        val badgeItem = when (viewType) {
                            1 -> {
                                data.category?.achievements?.toList()
                            }
                            else -> {
                                data.category?.achievements?.firstOrNull()
                            }
                        } ?: return@clickListener

                        when (badgeItem) {
                            is List<*> -> {
                                @Suppress("UNCHECKED_CAST")
                                badgeItem as List<BadgeItem>
                                val list = badgeItem.map { it.toSharingBadgeItem() }
                                // The gallery opens at index currentLevel - 1, so currentLevel 3
                                // starts at the third badge. The tapped cell's image is handed
                                // over as the shared view.
                                ServiceLocator
                                        .get(ShareApi::class.java)
                                        .showBadgeGallery(
                                                requireActivity(),
                                                list,
                                                data.category?.currentLevel!! - 1,
                                                itemView.findViewById<ImageView>(R.id.item_badge_cell_image),
                                                ShareApi.BadgeShareSource.PROFILE
                                        )
                            }
                            is BadgeItem -> {
                                badgeItem as BadgeItem
                                // A single badge opens its detail screen, again with the cell
                                // image as the shared view.
                                ServiceLocator
                                        .get(ShareApi::class.java)
                                        .showBadgeDetail(
                                                requireActivity(),
                                                badgeItem.toSharingBadgeItem(),
                                                itemView.findViewById<ImageView>(R.id.item_badge_cell_image),
                                                ShareApi.BadgeShareSource.PROFILE
                                        )
                            }
                        }
                    }
                }
        // The adapter is attached last, so the span lookup above already finds an initialized
        // adapter field when the grid first lays out.
        requireView()
                .findViewById<RecyclerView>(R.id.badge_list_recycler_view)
                .also {
                    it.adapter = adapter
                }
    }
}
