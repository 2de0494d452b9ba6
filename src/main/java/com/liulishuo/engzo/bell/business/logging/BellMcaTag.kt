/*
 * A BaseLogger whose tag is "BellMCA", written in capitals, not "BellMca".
 */
package com.liulishuo.engzo.bell.business.logging

object BellMcaTag : BaseLogger() {
    override val tag = "BellMCA"
}
