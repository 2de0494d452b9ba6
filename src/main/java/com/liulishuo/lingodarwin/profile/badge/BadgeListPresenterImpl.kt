/*
 * loadBadges shows loading, requests the badge categories from ProfileService, and flattens each
 * group's achievements into one list. It then switches to the main scheduler and passes the list
 * to showList, or calls showError when the request fails.
 */
package com.liulishuo.lingodarwin.profile.badge

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService

/** Loads every badge, the achievement groups' badges in the groups' order, into [view]. */
class BadgeListPresenterImpl(private val view: BageListContract.IView) : BageListContract.IPresenter {

    override fun loadBadges() {
        view.showLoading()
        DWApi.getService(ProfileService::class.java)
                .getBadgeCategories()
                .map { categories -> categories.achievementGroups.flatMap { it.achievements } }
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe({ view.showList(it) }, { view.showError() })
    }
}
