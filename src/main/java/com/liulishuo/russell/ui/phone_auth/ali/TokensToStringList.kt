/*
 * Flattens a EULA link into [name, url], the order EulaSpanBinder reads by index.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.functions.Function

internal object TokensToStringList : Function<EulaLink, List<String>> {
  override fun apply(it: EulaLink): List<String> {
    return listOf(it.name(), it.url())
  }
}
