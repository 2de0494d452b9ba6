/*
 * Carries two lists of condition models, themes and difficulties, for filtering child videos.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class ChildVideoFilterBean(
    val themes: List<ConditionModelBean>,
    val difficulties: List<ConditionModelBean>
) : DWRetrofitable, Serializable
