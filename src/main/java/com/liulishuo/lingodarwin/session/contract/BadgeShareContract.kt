/*
 * Defines the view side of badge sharing. A view can run code when ready and can show loading or
 * error states. Its default createShareTask opens a page and returns a Single with that page's
 * result. With one badge, it converts the item to the share model and opens the badge detail
 * through ShareApi. In every other case, it opens the badge list through NccNavigator. Both paths
 * start the page with ActivityResultHelper and convert its RxJava 1 Single into an RxJava 2 Single
 * with RxJavaInterop.
 */
package com.liulishuo.lingodarwin.session.contract

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.NccNavigator
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single

interface BadgeShareContract {

    interface BadgeShareView {

        fun runWhenReady(runnable: () -> Unit)

        fun showLoading()

        fun hideLoading()

        fun showError()

        /**
         * Opens the share page for a single badge item, or the badge list for several items.
         * Views that are not a [FragmentActivity] get a cancelled result right away.
         */
        fun createShareTask(
            list: List<BadgeItem>,
            requestCode: Int
        ): Single<ActivityResultInfo> {
            // ActivityResultHelper needs a FragmentActivity host. Any other implementer gets a
            // result that has already completed as cancelled, with no data, so callers still get
            // exactly one emission.
            val activity = this as? FragmentActivity ?: return Single.just(
                ActivityResultInfo(requestCode, Activity.RESULT_CANCELED, null)
            )
            // Only a list of exactly one item goes to the detail page. An empty list and a list of
            // two or more both take the list branch.
            return if (list.size == 1) {
                // Copies each BadgeItem into a SharingBadgeItem one field at a time. A field added
                // to either type is not carried over unless it is added here.
                val sharingBadgeList: List<SharingBadgeItem> = list
                    .map {
                        SharingBadgeItem(
                            id = it.id,
                            medalURL = it.medalURL,
                            name = it.name,
                            ruleDesc = it.ruleDesc,
                            desc = it.desc,
                            createdAt = it.createdAt,
                            reach = it.reach,
                            typeName = it.typeName,
                            backgroundColor = it.backgroundColor
                        )
                    }
                // first() cannot throw here, because this branch needs size 1.
                sharingBadgeList
                    .first()
                    .let {
                        // The lambda receives the fragment and request code from
                        // ActivityResultHelper. It passes a null third argument and the RESULT
                        // source to showBadgeDetailForResult.
                        RxJavaInterop.toV2Single(
                            ActivityResultHelper(activity)
                                .startForResult({ fragment: Fragment, code: Int ->
                                    ServiceLocator.get<ShareApi>(ShareApi::class.java)
                                        .showBadgeDetailForResult(
                                            fragment,
                                            it,
                                            null,
                                            ShareApi.BadgeShareSource.RESULT,
                                            code
                                        )
                                }, requestCode)
                                .toSingle()
                        )
                    }
            } else {
                // The original BadgeItem list is passed to NccNavigator without conversion.
                RxJavaInterop.toV2Single(
                    ActivityResultHelper(activity)
                        .startForResult({ fragment: Fragment, code: Int ->
                            ServiceLocator.get<NccNavigator>(NccNavigator::class.java)
                                .showBadgesInFragment(
                                    fragment,
                                    list,
                                    code
                                )
                        }, requestCode)
                        .toSingle()
                )
            }
        }
    }
}
