package com.liulishuo.russell

/**
 * A flow that is [base] with its own scope, set up by [setUp]. A step this scope has nothing for
 * runs as [base]'s scope (when base has one) has it, so the scopes of stacked preludes add up.
 */
internal class ScopedAuthFlow(
    private val base: AuthFlow,
    setUp: ProcessorRegistry.() -> Unit,
    private val scope: ProcessorRegistry = ProcessorRegistry(emptyMap())
) : AuthFlow by base, AuthScope by scope {
    init {
        scope.setUp()
    }

    override fun <T, R> ProcessStep<T, R>.swizzled(): Processor<T, R> {
        val own = with(scope) { swizzled() }
        return if (own !== this) own else (base as? AuthScope)?.run { swizzled() } ?: this
    }
}

/**
 * A prelude that runs this one's first, then lets [f] choose between forking the flow (a flow of
 * its own scope, set up by the block given to fork) and going on with it as it is.
 */
fun Prelude.inherit(
    f: AuthContext.(fork: (ProcessorRegistry.() -> Unit) -> AuthContext, next: () -> AuthContext) -> AuthContext
): Prelude = inherit(this) { _, next ->
    val inherited = next()
    inherited.f({ setUp -> ScopedAuthFlow(inherited, setUp) }, { inherited })
}
