/*
 * A BaseLogger whose tag is "RimePronounActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object RimePronounActivityTag : BaseLogger() {
    override val tag = "RimePronounActivity"
}
