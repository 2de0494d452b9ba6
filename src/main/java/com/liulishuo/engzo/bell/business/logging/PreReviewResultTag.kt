/*
 * A BaseLogger whose tag is "PreReviewResult", with no leading space.
 */
package com.liulishuo.engzo.bell.business.logging

object PreReviewResultTag : BaseLogger() {
    override val tag = "PreReviewResult"
}
