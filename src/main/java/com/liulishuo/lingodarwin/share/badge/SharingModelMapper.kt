/*
 * Lets flatMapCompletable hand each fetched sharing model to the layout's renderModel, so the
 * chain continues only once that render completes.
 */
package com.liulishuo.lingodarwin.share.badge

import rx.Completable
import rx.functions.Func1

class SharingModelMapper(private val layout: BadgeSharingLayout) : Func1<BadgeSharingData.SharingModel, Completable> {
    override fun call(m: BadgeSharingData.SharingModel): Completable {
        return renderLayout(m)
    }

    private fun renderLayout(sharingModel: BadgeSharingData.SharingModel): Completable {
        return layout.renderModel(sharingModel)
    }
}
