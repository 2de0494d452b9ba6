/*
 * A BaseLogger whose tag is "BellMouthHelper"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellMouthHelperTag : BaseLogger() {
    override val tag = "BellMouthHelper"
}
