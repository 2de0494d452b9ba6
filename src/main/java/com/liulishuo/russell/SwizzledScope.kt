package com.liulishuo.russell

/**
 * Where a forked flow is set up: what is registered here holds in the fork only.
 */
interface SwizzledScope : AuthScope {
    /**
     * How the fork answers the server's "create an account?" confirmation.
     */
    fun createAccountHandler(handler: ConfirmHandler.() -> Unit)
}

/**
 * A flow forked from [base]: the same settings, plus what was registered through its scope. A step
 * the fork has nothing for runs as [base]'s scope (when base has one) has it.
 */
class SwizzledAuthFlow(
    private val base: AuthFlow,
    private val scope: ProcessorRegistry = ProcessorRegistry(emptyMap())
) : AuthFlow by base, SwizzledScope, AuthScope by scope {

    override fun <T, R> ProcessStep<T, R>.swizzled(): Processor<T, R> {
        val own = with(scope) { swizzled() }
        return if (own !== this) own else (base as? AuthScope)?.run { swizzled() } ?: this
    }

    override fun createAccountHandler(handler: ConfirmHandler.() -> Unit) {
        onCreateAccount { handler() }
    }
}

/**
 * Forks this flow; [f] sets the fork up and gives the flow to go on with.
 */
fun AuthContext.forkSwizzled(f: SwizzledScope.(AuthContext) -> AuthContext): AuthContext {
    val forked = SwizzledAuthFlow(this)
    return forked.f(forked)
}

/**
 * A prelude that runs [parent]'s first, then lets [f] choose between forking the flow (with a
 * set-up block) and going on with it as it is.
 */
fun inherit(
    parent: Prelude,
    f: AuthContext.(fork: (SwizzledScope.() -> Unit) -> AuthContext, next: () -> AuthContext) -> AuthContext
): Prelude = object : Prelude {
    override fun AuthContext.prelude(
        child: AuthContext.((SwizzledScope.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
    ): AuthContext {
        val inherited = with(parent) { this@prelude.prelude() }
        val chosen = inherited.f({ setUp -> inherited.forkSwizzled { it.also { setUp() } } }, { inherited })
        return chosen.child { g -> chosen.forkSwizzled(g) }
    }
}
