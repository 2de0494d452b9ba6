package com.liulishuo.lingodarwin.center.ex

import com.liulishuo.lingodarwin.center.base.RxManager
import io.reactivex.disposables.Disposable

/** Keeps [disposable] in [rxCompositeContext], which disposes it when it releases its work. */
fun addToCompositeDisposable(disposable: Disposable, rxCompositeContext: RxManager) {
    rxCompositeContext.addDisposable(disposable)
}

/** The same as a call on the disposable; its JVM name differs from the two-argument form's. */
@JvmName("addToCompositeDisposableOf")
fun Disposable.addToCompositeDisposable(rxCompositeContext: RxManager) {
    rxCompositeContext.addDisposable(this)
}
