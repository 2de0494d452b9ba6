/*
 * Mutable holder for a token and a password, either possibly null.
 */
package com.liulishuo.russell

data class SetPasswordParams(var token: String?, var password: String?)
