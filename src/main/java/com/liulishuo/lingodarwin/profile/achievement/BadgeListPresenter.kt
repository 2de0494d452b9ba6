/*
 * Loads badge categories from ProfileService and turns them into the flat row list the badge grid
 * shows. Results are observed on the main scheduler. onStart shows loading and onError shows the
 * error state. onNext groups categories by type and sends title, cell and divider rows in one
 * showBadgeCategories call. The subscription is added to the RxManager given at construction. Row
 * view types are 0 for a title, 1 for an upgrade cell, 2 for a divider and 3 for a special cell.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.content.Context
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.profile.model.AchievementType
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategories
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategory
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel
import java.util.LinkedHashMap

class BadgeListPresenter(
    private val context: Context,
    private val view: AchievementContract.AchievementView,
    private val rxCompositeContext: RxManager
) : AchievementContract.AchievementPresenter {
    override fun fetchData() {
        DWApi.getService(ProfileService::class.java)
                .getBadgeCategories()
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<BadgeCategories>() {
                    override fun onNext(badgeCategories: BadgeCategories) {
                        super.onNext(badgeCategories)
                        val list = badgeCategories.achievementGroups
                        // Group the categories by achievement type, keeping their order
                        val entryMap: MutableMap<Int, MutableList<BadgeCategory>> = LinkedHashMap()
                        // getOrPut creates a group the first time a type appears, so group order
                        // follows each type's first appearance. For example, categories A
                        // (upgrade), B (special) and C (upgrade) give {upgrade: [A, C], special:
                        // [B]}.
                        list.forEach {
                            entryMap.getOrPut(it.type) { mutableListOf() }.add(it)
                        }
                        val dataList = mutableListOf<BadgeCategoryViewModel>()
                        entryMap
                                .entries
                                .forEach {
                                    val type = AchievementType.fromValue(it.key)
                                    // Categories whose type maps to UNKNOWN add no rows at all.
                                    val dataSublist = when (type) {
                                        AchievementType.UNKNOWN -> {
                                            emptyList<BadgeCategoryViewModel>()
                                        }
                                        else -> {
                                            mutableListOf<BadgeCategoryViewModel>().apply {
                                                if (it.value.isNotEmpty()) {
                                                    // A group exists only after a category was added to
                                                    // it, so it is never empty here and always starts
                                                    // with a title row.
                                                    add(createTitleModel(it.key))
                                                }
                                                addAll(it.value.map {
                                                    when (type) {
                                                        AchievementType.UPGRADE -> {
                                                            BadgeCategoryViewModel(
                                                                    1, it
                                                            )
                                                        }
                                                        AchievementType.SPECIAL -> {
                                                            BadgeCategoryViewModel(
                                                                    3, it
                                                            )
                                                        }
                                                        AchievementType.UNKNOWN -> {
                                                            BadgeCategoryViewModel(
                                                                    -1, it
                                                            )
                                                        }
                                                    }
                                                })
                                                // Only upgrade groups end with a divider. Continuing
                                                // the example, the rows become title, A(1), C(1),
                                                // divider(2), title, B(3).
                                                if (type == AchievementType.UPGRADE && it.value.isNotEmpty()) {
                                                    add(createDividerModel())
                                                }
                                            }
                                        }
                                    }
                                    dataList.addAll(dataSublist)
                                }
                        // The full list replaces the adapter data in one call, even when it is
                        // empty.
                        view.showBadgeCategories(dataList)
                    }

                    override fun onStart() {
                        super.onStart()
                        // Runs when the subscription starts, so the loading state shows before any
                        // result arrives.
                        view.showLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The fragment's error state offers a retry that calls fetchData again.
                        view.showError()
                    }
                })
                .addTo(rxCompositeContext)
    }

    private fun createTitleModel(achievementType: Int): BadgeCategoryViewModel {
        // Only UPGRADE gets the upgrade title, and every other type gets the special-badge title.
        val titleText = when (achievementType) {
            AchievementType.UPGRADE.value -> {
                context.getString(R.string.achievement_upgrade_badge)
            }
            else -> {
                context.getString(R.string.achievement_special_badge)
            }
        }
        // Title rows carry only view type 0 and the text, with no category.
        return BadgeCategoryViewModel(0, title = titleText)
    }

    private fun createDividerModel(): BadgeCategoryViewModel {
        // Dividers carry only view type 2.
        return BadgeCategoryViewModel(2)
    }
}
