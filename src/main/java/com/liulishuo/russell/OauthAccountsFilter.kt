/*
 * Predicate that is true only when its argument is a Map; null gives false.
 */
package com.liulishuo.russell

object OauthAccountsFilter : (Any?) -> Boolean by { it is Map<*, *> }
