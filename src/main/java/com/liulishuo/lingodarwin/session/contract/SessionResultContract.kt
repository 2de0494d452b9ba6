/*
 * Declares the session result view. It shows an NCCSessionResultContent with an extra value,
 * clears the result, offers a retry, and inherits UMS action hosting and badge sharing.
 */
package com.liulishuo.lingodarwin.session.contract

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.contract.BadgeShareContract.BadgeShareView

interface SessionResultContract {

    /**
     * T is declared with in, so a view that accepts a wider extra type can be used where a
     * narrower one is expected.
     */
    interface SessionResultView<in T> : UmsActionHost, BadgeShareView {

        fun showResultDetail(content: NCCSessionResultContent, extra: T)

        fun clearResult()

        /**
         * Offers the retry action after the report request failed.
         */
        fun showRetry(retry: () -> Unit)
    }
}
