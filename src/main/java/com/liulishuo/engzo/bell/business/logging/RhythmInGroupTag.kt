/*
 * A BaseLogger whose tag is "RhythmInGroup"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object RhythmInGroupTag : BaseLogger() {
    override val tag = "RhythmInGroup"
}
