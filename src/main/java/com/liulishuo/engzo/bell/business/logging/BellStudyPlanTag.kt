/*
 * A BaseLogger whose tag is "BellStudyPlan"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object BellStudyPlanTag : BaseLogger() {
    override val tag = "BellStudyPlan"
}
