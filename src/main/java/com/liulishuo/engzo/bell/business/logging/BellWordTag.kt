/*
 * A BaseLogger whose tag is "BellWord"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellWordTag : BaseLogger() {
    override val tag = "BellWord"
}
