/*
 * A BaseLogger whose tag is "LossOfPlosion"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object LossOfPlosionTag : BaseLogger() {
    override val tag = "LossOfPlosion"
}
