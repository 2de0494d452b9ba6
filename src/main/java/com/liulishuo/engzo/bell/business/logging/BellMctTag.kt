/*
 * A BaseLogger whose tag is "BellMCT", written in capitals, not "BellMct".
 */
package com.liulishuo.engzo.bell.business.logging

object BellMctTag : BaseLogger() {
    override val tag = "BellMCT"
}
