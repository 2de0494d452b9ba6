/*
 * A BaseLogger whose tag is "BellEntrance"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellEntranceTag : BaseLogger() {
    override val tag = "BellEntrance"
}
