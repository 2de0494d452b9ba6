package com.liulishuo.russell

/**
 * Defines the preludes to a flow.
 */
interface Prelude {
    fun AuthContext.prelude(
            child: AuthContext.((SwizzledScope.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext = { this }
    ): AuthContext

    /**
     * This prelude applied to a flow, with the default child.
     */
    fun prelude(context: AuthContext): AuthContext = context.prelude()

    companion object : Prelude {
        /**
         * The companion is the default prelude: it passes this context and its forkSwizzled to
         * child, so the default child returns the context unchanged.
         */
        override fun AuthContext.prelude(
                child: AuthContext.((SwizzledScope.(AuthContext) -> AuthContext) -> AuthContext) -> AuthContext
        ): AuthContext =
                child(this, this::forkSwizzled)

        // Forks into a swizzled context and confirms there when the base URL is the one resolved for `false`.
        val swizzled = inherit(this) { fork, next ->
            if (baseURL == AuthContext.selectBaseUrl(false))
                // Any other base URL skips the fork and continues via next().
                fork {
                    createAccountHandler { confirm() }
                }
            else next()
        }
    }
}
