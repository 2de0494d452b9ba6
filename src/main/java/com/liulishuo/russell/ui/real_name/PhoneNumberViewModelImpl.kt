/*
 * Backs PhoneNumberFragment's view model with a root view, two event streams and an EditText held
 * in a Ref, and forwards disposal to the given CompositeDisposable.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class PhoneNumberViewModelImpl(
        val editText: Ref.ObjectRef<EditText>,
        override val root: View,
        override val backPressed: Observable<Unit>,
        override val confirmedPhoneNumber: Observable<CharSequence>,
        disposable: CompositeDisposable
) : PhoneNumberFragment.ViewModel, Disposable by disposable {
    override fun setPhoneNumber(n: CharSequence) {
        // The Ref is read at call time, so it must hold the EditText before this is called.
        editText.element.setEditableAndSelectEnd(n)
    }
}
