/*
 * Implements AppApi for the review module by passing each call to one of four places: a review
 * activity's launcher, the shared task runner's cancel, a ReviewApi client built through DWApi, or
 * ReviewImplHolder's implementation. The facade holds no state of its own. Every call to the
 * runner or the implementation is made through a null-safe call, so it has no effect while that
 * holder is unset.
 */
package com.liulishuo.lingodarwin.review

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.review.activity.BEReviewListActivity
import com.liulishuo.lingodarwin.review.activity.GrammarListEntranceActivity
import com.liulishuo.lingodarwin.review.activity.ReviewListActivity
import com.liulishuo.lingodarwin.review.activity.ReviewTravelEngDetailActivity
import com.liulishuo.lingodarwin.review.activity.TEReviewListActivity
import com.liulishuo.profile.api.NCCPackage
import rx.Single

class ReviewPluginFacade : AppApi {
    override fun openVipPageFromSplash() {
        // A new ReviewTask is built on every call and handed to the runner's cancel.
        val task = ReviewTask()
        AppTasks.taskHolder.taskManager?.cancel(task)
    }

    override fun startLogoutFlow(context: Context) {
        BEReviewListActivity.start(context)
    }

    override fun showSubscriptionDialog(
        context: Context,
        firstOpenType: Int,
        secondOpenType: Int,
        subscription: NCCPackage.SubscriptionInfo?
    ) {
        ReviewListActivity.launch(context, firstOpenType, secondOpenType, subscription)
    }

    override fun startLoginFlow(context: Context) {
        TEReviewListActivity.launch(context)
    }

    override fun showBannerDialog(from: Activity) {
        GrammarListEntranceActivity.launch(from)
    }

    override fun openVipPage() {
        // Each call hands a fresh ReviewCancelTask to the same runner.
        AppTasks.taskHolder.taskManager?.cancel(ReviewCancelTask())
    }

    /**
     * A ReviewApi client is created through DWApi on every call, and its banner Single for this
     * type and session id is returned as is.
     */
    override fun loadBanners(type: Int, sessionID: String): Single<BannerListModel> =
        DWApi.create(ReviewApi::class.java).getBanner(type, sessionID)

    override fun openWebPage(from: Activity, sessionId: String, packId: String) {
        ReviewTravelEngDetailActivity.launch(from, sessionId, packId)
    }

    /** The review screens load their data each time they open; there is nothing kept to reload. */
    override fun refreshData() {
    }

    /** The review lists that show sessions reload when one is finished. */
    override fun onSessionFinished() {
        // The event goes through the held implementation's cancelTask, and nothing happens while
        // impl is null.
        ReviewImplHolder.impl?.cancelTask(SessionSuccessEvent())
    }
}
