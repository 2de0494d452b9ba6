/*
 * A BaseLogger whose tag is "SyllableStressActivity"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object SyllableStressActivityTag : BaseLogger() {
    override val tag = "SyllableStressActivity"
}
