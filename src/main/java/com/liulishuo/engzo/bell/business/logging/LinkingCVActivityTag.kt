/*
 * A BaseLogger whose tag is "LinkingCVActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object LinkingCVActivityTag : BaseLogger() {
    override val tag = "LinkingCVActivity"
}
