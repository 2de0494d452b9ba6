/*
 * A BaseLogger whose tag is "IntonationInGroupSActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object IntonationInGroupSActivityTag : BaseLogger() {
    override val tag = "IntonationInGroupSActivity"
}
