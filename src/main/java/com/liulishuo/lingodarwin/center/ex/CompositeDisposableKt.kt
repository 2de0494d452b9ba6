package com.liulishuo.lingodarwin.center.ex

import com.liulishuo.lingodarwin.center.base.RxManager
import io.reactivex.disposables.Disposable

/** Keeps [disposable] in [rxCompositeContext], which disposes it when it releases its work. */
fun addToCompositeDisposable(disposable: Disposable, rxCompositeContext: RxManager) {
    rxCompositeContext.addDisposable(disposable)
}
