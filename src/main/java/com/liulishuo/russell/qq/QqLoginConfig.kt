/*
 * Holds a QQ app id and an isSignup flag, with no logic.
 */
package com.liulishuo.russell.qq

class QqLoginConfig(val appId: String, val isSignup: Boolean)
