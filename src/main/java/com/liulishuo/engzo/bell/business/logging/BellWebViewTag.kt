/*
 * A BaseLogger whose tag is "BellWebView"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellWebViewTag : BaseLogger() {
    override val tag = "BellWebView"
}
