/*
 * A BaseLogger whose tag is "ReducingPronoun"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object ReducingPronounTag : BaseLogger() {
    override val tag = "ReducingPronoun"
}
