/*
 * A predicate over real-name statuses that accepts every status.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName

internal object StatusPredicate : (RealName.Status) -> (Boolean) {
    override fun invoke(status: RealName.Status): Boolean = true
}
