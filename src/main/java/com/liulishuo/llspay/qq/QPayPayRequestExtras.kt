/*
 * Optional subject and body text for a QQ pay request, both null by default.
 */
package com.liulishuo.llspay.qq

data class QPayPayRequestExtras(
    val subject: String? = null,
    val body: String? = null
)
