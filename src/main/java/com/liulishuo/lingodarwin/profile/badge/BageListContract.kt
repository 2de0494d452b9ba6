package com.liulishuo.lingodarwin.profile.badge

import com.liulishuo.profile.api.BadgeItem

/** The badge list screen and the presenter that loads its badges. */
interface BageListContract {

    interface IView {
        fun showLoading()

        fun showList(data: List<BadgeItem>)

        fun showError()
    }

    interface IPresenter {
        fun loadBadges()
    }
}
