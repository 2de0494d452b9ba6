/*
 * Shares one badge card by fetching its sharing model, rendering it into the given layout,
 * screenshotting the card, saving it and handing the file to a share channel. shareBadge builds
 * this chain and ties it to the RxManager. ShareResultSubscriber receives the saved path and calls
 * shareImage. On error it clears the badge's entry in sharedFlags, so the next attempt fetches
 * again, which means sharedFlags is written both here and by that subscriber.
 */
package com.liulishuo.lingodarwin.share.badge

import android.content.Context
import android.view.View
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.api.CheckinApi
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.helper.ShareHelper
import com.liulishuo.lingodarwin.ui.util.saveTo
import com.liulishuo.share.util.ShareListener
import rx.Completable
import rx.Single
import java.util.HashMap
import java.util.concurrent.TimeUnit

private const val TAG = "BadgeSharingPresenter"

class BadgeSharingPresenter(val context: Context, private val rxCompositeContext: RxManager) {

    /**
     * Maps a badge ID to true once a fetch has been started for it. A missing or false entry makes
     * shareBadge fetch and render again.
     */
    internal val sharedFlags = HashMap<Int, Boolean>()

    fun shareBadge(badgeID: Int, shareChannel: ShareApi.ShareChannel, sharingLayout: BadgeSharingLayout) {
        val updateView: Completable
        if (sharedFlags.containsKey(badgeID) && sharedFlags[badgeID] == true) {
            updateView = Completable.complete()
        } else {
            // The flag is set before the request returns. A second call for the same badge while
            // the first is still in flight therefore goes straight to the screenshot.
            sharedFlags[badgeID] = true
            updateView = DWApi.getInstance().createService(CheckinApi::class.java)
                    .fetchSharingModel(badgeID)
                    .observeOn(DWSchedulers.main())
                    .flatMapCompletable(SharingModelMapper(sharingLayout))
                    .andThen(Completable.timer(300, TimeUnit.MILLISECONDS, DWSchedulers.main()))
        }

        updateView
                .andThen(saveScreenshot(sharingLayout.findViewById(R.id.cardRoot)))
                .subscribe(ShareResultSubscriber(this, shareChannel, badgeID, context, showLoading = true, cancelable = false))
                .addTo(rxCompositeContext)
    }

    private fun saveScreenshot(root: View): Single<Pair<String, () -> Unit>> {
        // fromCallable defers the capture until this Single is subscribed, and andThen subscribes
        // it only after updateView completes.
        return Single.fromCallable(ViewBitmapCallable(root))
                .flatMap { bmp ->
                    val saveFile = AppConstants.getScreenShotDir(context)
                    bmp.saveTo(saveFile)
                }
                .observeOn(DWSchedulers.main())
    }

    internal fun shareImage(path: String, channel: ShareApi.ShareChannel, onDone: () -> Unit) {
        // Each listener outcome shows its own toast and then calls onDone exactly once.
        ShareHelper.sharePicture(context, channel, path, object : ShareListener {
            override fun onSuccess(platform: Int) {
                ShareLog.d(TAG, "onShareSuccess  " + platform)
                ToastUtil.show(context, R.string.share_success)
                onDone()
            }

            override fun onCancel(platform: Int) {
                ShareLog.d(TAG, "onShareCancel  " + platform)
                ToastUtil.show(context, R.string.share_cancel)
                onDone()

            }

            override fun onError(platform: Int, err: Exception) {
                ShareLog.d(TAG, "onShareError  " + platform)
                ToastUtil.show(context, R.string.share_failed)
                onDone()
            }
        })
    }

}
