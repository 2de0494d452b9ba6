/*
 * A BaseLogger whose tag string begins with a space before PreQuizResult.
 */
package com.liulishuo.engzo.bell.business.logging

object PreQuizResultTag : BaseLogger() {
    override val tag = " PreQuizResult"
}
