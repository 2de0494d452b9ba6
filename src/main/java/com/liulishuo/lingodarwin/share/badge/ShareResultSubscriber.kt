/*
 * Receives the saved screenshot path and its done action from BadgeSharingPresenter's chain and
 * passes both to presenter.shareImage. Any error in fetching, rendering, capturing or saving
 * clears the badge's shared flag, so the next shareBadge call fetches again.
 */
package com.liulishuo.lingodarwin.share.badge

import android.content.Context
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.share.ShareLog
import com.liulishuo.lingodarwin.share.api.ShareApi

/**
 * Uses the same tag as the presenter, so both classes log under one name.
 */
private const val TAG = "BadgeSharingPresenter"

class ShareResultSubscriber(
        private val presenter: BadgeSharingPresenter,
        private val shareChannel: ShareApi.ShareChannel,
        private val badgeID: Int,
        context: Context,
        showLoading: Boolean,
        cancelable: Boolean
) : ModalSubscriber<Pair<String, () -> Unit>>(context, showLoading, cancelable) {

    override fun onNext(result: Pair<String, () -> Unit>) {
        super.onNext(result)
        val bmpSaved = result.first
        val doneAction = result.second
        ShareLog.d(TAG, "bmp saved isn " + bmpSaved)
        presenter.shareImage(bmpSaved, shareChannel, doneAction)
    }


    override fun onError(e: Throwable?) {
        super.onError(e)
        presenter.sharedFlags[badgeID] = false
        ShareLog.e(TAG, "share failed " + shareChannel, e)
    }

}
