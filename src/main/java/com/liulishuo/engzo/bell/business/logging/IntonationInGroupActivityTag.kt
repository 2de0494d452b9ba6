/*
 * A BaseLogger whose tag is "IntonationInGroupActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object IntonationInGroupActivityTag : BaseLogger() {
    override val tag = "IntonationInGroupActivity"
}
