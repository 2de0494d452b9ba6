/*
 * Turns a pair of a pending authentication Single and its NextType into a Flowable that emits the
 * resulting intent paired with that NextType. A Success result goes through the login handler to
 * produce an intent wrapped as Left. A VerifyMobile result yields a verification intent wrapped as
 * Right. A progress indicator is shown when the stream is subscribed to and dismissed when it
 * ends, with both steps running on the main thread.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult.Success
import com.liulishuo.russell.MaybeAuthenticationResult.VerifyMobile
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.getLoginHandler
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.functions.Function
import kotlin.Pair

internal class AuthResultFlow<T, R>(
    private val authDelegate: LoginAuthDelegate,
    private val observer: ThirdPartyLoginObserver,
    private val source: io.reactivex.Observable<*>
) : Function<T, R> {

    override fun apply(t: T): R {

        // At runtime only the Pair type is checked by this cast; its element types are not.
        val `result, nextType` = t as Pair<Single<MaybeAuthenticationResult>, NextType>

        val (`result`, nextType) = `result, nextType`

        // A completed login becomes Left, a pending mobile verification becomes Right
        val produceIntent = Function<MaybeAuthenticationResult, SingleSource<Either<Intent, Intent>>> {

            when (it) {
                is Success -> with(authDelegate) {
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the result arrives.
                    getLoginHandler().toSingle(it.result, observer.parent.fragment.requireContext())
                }
                    .map<Either<Intent, Intent>> { intent -> Left(intent) }
                is VerifyMobile -> Single.just(verifyMobileIntent(it, observer.parent.fragment.requireContext(), nextType.name))
                    .map<Either<Intent, Intent>> { intent -> Right(intent) }
            }
        }

        return result
            .flatMap(produceIntent)
            .map(NextTypePairer(nextType))
            .toFlowable()
            .doOnSubscribe {
                if (!observer.parent.fragment.isStateSaved) {
                    observer.parent.fragment.progress
                        ?.show(observer.parent.fragment.childFragmentManager)
                }
            }
            .observeOn(mainThread())
            .subscribeOn(mainThread())
            .doFinally {
                // doFinally runs after success, error or disposal, so the indicator is dismissed
                // on every exit path, under the same saved-state guard that applied when it was
                // shown.
                if (!observer.parent.fragment.isStateSaved) {
                    observer.parent.fragment.progress
                        ?.dismiss(observer.parent.fragment.childFragmentManager)
                }
            } as R
    }
}
