/*
 * A BaseLogger whose tag is "MultipleLinking"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object MultipleLinkingTag : BaseLogger() {
    override val tag = "MultipleLinking"
}
