/*
 * Exposes the view model the phone-number fragment consumes, built from refs and subjects that are
 * filled elsewhere. Disposing it disposes the shared CompositeDisposable, which ends every
 * subscription added to it.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.EditText

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.Ref

class PhoneNumberViewModelImpl internal constructor(
    private val editText: Ref.ObjectRef<EditText>,
    rootView: View,
    backPressedNotifier: PublishSubject<kotlin.Unit>,
    confirmedPhoneNumberFlux: Ref.ObjectRef<Observable<CharSequence>>,
    private val disposable: CompositeDisposable
) : PhoneNumberFragment.ViewModel, Disposable by disposable {
    override val backPressed: Observable<kotlin.Unit> = backPressedNotifier

    /**
     * The ref is read once, at construction, so it must already hold the stream by then;
     * reassigning the ref later is not seen.
     */
    override val confirmedPhoneNumber: Observable<CharSequence> = confirmedPhoneNumberFlux.element

    override val root: View = rootView

    override fun setPhoneNumber(text: CharSequence) {
        // The ref is read at call time and throws if the edit text has not been set yet.
        setEditableAndSelectEnd(editText.element!!, text)
    }
}
