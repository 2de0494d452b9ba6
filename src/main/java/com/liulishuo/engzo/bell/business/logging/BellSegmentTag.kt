/*
 * A BaseLogger whose tag is "BellSegment"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellSegmentTag : BaseLogger() {
    override val tag = "BellSegment"
}
