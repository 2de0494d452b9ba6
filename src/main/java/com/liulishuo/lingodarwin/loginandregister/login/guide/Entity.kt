package com.liulishuo.lingodarwin.loginandregister.login.guide

/**
 * One page of the guide's plan pager (GuidePlanAdapter): a plan's title, intro, its learning
 * summary (desc), cover and the plan it stands for. [type] says which kind of plan it is (BALE:
 * a BALE plan from convertPlans).
 */
data class Entity(
    val type: Type,
    val title: String,
    val intro: String = "",
    val desc: String = "",
    val imageUrl: String = "",
    val baleId: String = ""
) {
    enum class Type {
        BALE
    }
}
