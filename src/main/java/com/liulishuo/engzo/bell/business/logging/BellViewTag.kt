/*
 * A BaseLogger whose tag is "BellView"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellViewTag : BaseLogger() {
    override val tag = "BellView"
}
