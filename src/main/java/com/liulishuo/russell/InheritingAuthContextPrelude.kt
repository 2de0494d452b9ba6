/*
 * Runs the parent prelude and hands op the current flow, a fork wrapper that runs a given block
 * before the child, and a thunk that runs the child with the parent's fork.
 */
package com.liulishuo.russell

@PublishedApi
internal data class InheritingAuthContextPrelude(
    private val parent: Prelude,
    val op: (AuthFlow, (SwizzledScope.(AuthFlow) -> Unit) -> AuthFlow, () -> AuthFlow) -> AuthFlow
  ) : Prelude {
  override fun AuthContext.prelude(
    child: AuthContext.((SwizzledScope.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
  ): AuthContext {
    return with(parent) { prelude { _fork ->
      op(
          this,
          { f -> _fork { it -> f(it); child(it) { b -> b(it) } } },
          { child(this, _fork) }
      )
    } }
  }
}
