package com.liulishuo.russell

@PublishedApi
internal data class InheritingAuthContextPrelude(
    private val parent: Prelude,
    val op: (AuthFlow, (AuthScope.(AuthFlow) -> Unit) -> AuthFlow, () -> AuthFlow) -> AuthFlow
  ) : Prelude {
  override fun prelude(
    thisPrelude: AuthFlow,
    child: (AuthFlow, (AuthScope.(AuthFlow) -> AuthFlow) -> AuthFlow) -> AuthFlow
  ): AuthFlow {
    // op receives two continuations: one forks with an extra step before running the child, the
    // other runs the child on the parent's fork.
    return parent.prelude(thisPrelude) { it, _fork ->
      op(
          it,
          { f -> _fork { it -> f(it); child(it) { b -> b(it) } } },
          { child(it, _fork) }
      )
    }
  }
}
