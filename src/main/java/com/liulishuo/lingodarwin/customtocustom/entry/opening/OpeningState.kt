/*
 * Immutable pair of a C2CConfig and a userGameUnlocked flag.
 */
package com.liulishuo.lingodarwin.customtocustom.entry.opening

import com.liulishuo.lingodarwin.customtocustom.data.model.C2CConfig

data class OpeningState(
    val config: C2CConfig,
    val userGameUnlocked: Boolean
)
