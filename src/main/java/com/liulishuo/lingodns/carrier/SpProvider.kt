/*
 * Reports the carrier name from SpStore's current entry, after init has set up SpStore and
 * registered SpRegistry with the context.
 */
package com.liulishuo.lingodns.carrier

import android.content.Context

class SpProvider : OperatorProvider {
    override fun init(context: Context) {
        SpStore.setup(context)
        SpRegistry.register(context)
    }

    override fun getOperator(): String {
        return SpStore.current()?.spName ?: "unknown_sp"
    }
}
