package com.liulishuo.russell

/**
 * Where a forked flow is set up: what is registered here holds in the fork only.
 */
interface SwizzledScope {
    /**
     * How the fork answers the server's "create an account?" confirmation.
     */
    fun createAccountHandler(handler: ConfirmHandler.() -> Unit)
}

/**
 * A flow forked from [base]: the same settings, plus what was registered through its scope.
 */
class SwizzledAuthFlow(private val base: AuthFlow) : AuthFlow by base, SwizzledScope {
    var confirmHandler: (ConfirmHandler.() -> Unit)? = null
        private set

    override fun createAccountHandler(handler: ConfirmHandler.() -> Unit) {
        confirmHandler = handler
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
