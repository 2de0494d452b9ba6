/*
 * Builds a private auth flow: the implicit OAuth factory, fed its input's result tagged with
 * provider "HUAWEI", composed with AuthResponseNarrowing.
 */
package com.liulishuo.russell.huawei

import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.compose
import com.liulishuo.russell.contramap
import com.liulishuo.russell.identityOf
import com.liulishuo.russell.withProvider

private val authFlow = compose(
  InitiateOAuthImplicit.implicitFactory.identityOf().contramap { p ->
    withProvider(p.result, "HUAWEI")
  },
  AuthResponseNarrowing
)
