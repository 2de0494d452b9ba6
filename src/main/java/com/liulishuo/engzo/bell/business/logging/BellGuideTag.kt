/*
 * A BaseLogger whose tag is "BellGuide"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellGuideTag : BaseLogger() {
    override val tag = "BellGuide"
}
