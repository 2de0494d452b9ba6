/*
 * Acts on the paired result of a login flow. A Left intent means login finished, so it tracks
 * success with the platform id derived from nextType, returns that intent as RESULT_OK and
 * finishes the activity. A Right intent is started for a result with request code 0.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.functions.Consumer
import kotlin.Pair

internal class LoginResultConsumer(
    private val observer: ThirdPartyLoginObserver,
    private val source: io.reactivex.Observable<*>
) : Consumer<Pair<Either<Intent, Intent>, NextType>> {

    override fun accept(`result, nextType`: Pair<Either<Intent, Intent>, NextType>) {

        val (`result`, nextType) = `result, nextType`

        when (`result`) {

            is Left<Intent> -> {

                observer.parent.fragment.tracker.track("login_succeed", mapOf(Pair("login_platform", platformIdOf(nextType.name))))
                // If the fragment has no activity, nothing is set or finished, but the success
                // event above has already been tracked.
                observer.parent.fragment.activity?.run {

                    setResult(Activity.RESULT_OK, `result`.value)
                    finish()
                }
            }
            is Right<Intent> -> observer.parent.fragment.activity?.startActivityForResult(`result`.value, 0)
        }
    }
}
