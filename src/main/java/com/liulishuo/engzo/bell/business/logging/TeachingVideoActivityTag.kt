/*
 * A BaseLogger whose tag is "TeachingVideoActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object TeachingVideoActivityTag : BaseLogger() {
    override val tag = "TeachingVideoActivity"
}
