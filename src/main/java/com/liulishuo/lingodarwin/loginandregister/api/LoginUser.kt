package com.liulishuo.lingodarwin.loginandregister.api

/**
 * The signed-in user as other modules see it (copied from the login module's user model). A
 * user built with no arguments is the empty, signed-out one: no token and login 0.
 */
data class LoginUser(
    /** The session token; null or empty when signed out. */
    var token: String? = null,
    /** The numeric account id; 0 (or below) when there is no valid user. */
    var login: Long = 0L,
    var avatar: String? = null,
    /** The user id as the servers name it. */
    var id: String? = null,
    var nick: String? = null,
    /** Whether the account was created in this sign-in. */
    var newRegister: Boolean = false
)
