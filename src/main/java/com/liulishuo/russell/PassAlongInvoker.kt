/*
 * Supplies the stored scope and flow to whatever builder function it is invoked with.
 */
package com.liulishuo.russell

class PassAlongInvoker(private val passAlong: AuthScope, private val c: AuthFlow) : ((AuthScope, AuthFlow) -> AuthFlow) -> AuthFlow {
    override fun invoke(p1: (AuthScope, AuthFlow) -> AuthFlow): AuthFlow = p1(passAlong, c)
}
