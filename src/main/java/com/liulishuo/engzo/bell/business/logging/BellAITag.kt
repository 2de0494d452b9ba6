/*
 * A BaseLogger whose tag is "BellAI"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellAITag : BaseLogger() {
    override val tag = "BellAI"
}
