/*
 * A BaseLogger whose tag string begins with a space before PostQuizResult.
 */
package com.liulishuo.engzo.bell.business.logging

object PostQuizResultTag : BaseLogger() {
    override val tag = " PostQuizResult"
}
