package com.liulishuo.engzo.bell.business.fragment.downloadcourse

import com.liulishuo.overlord.corecourse.migrate.Detachable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The download screen's presenter: checks what the lesson still lacks and downloads it, reporting
 * to the view. Work added through addDisposable ends on detach.
 */
abstract class BaseDownloadCoursePresenter(protected val view: DownloadCourseView) : Detachable {

    private val disposables = CompositeDisposable()

    abstract fun checkLocalAssets()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun detach() {
        disposables.clear()
    }
}
