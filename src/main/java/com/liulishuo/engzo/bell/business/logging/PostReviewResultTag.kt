/*
 * A BaseLogger whose tag is "PostReviewResult", with no leading space.
 */
package com.liulishuo.engzo.bell.business.logging

object PostReviewResultTag : BaseLogger() {
    override val tag = "PostReviewResult"
}
