package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.model.CulturalTip

/**
 * Selector for the Chinese text of a cultural tip; the result may be null.
 */
internal object CulturalTipZhSelector : (CulturalTip) -> String? {
    override operator fun invoke(it: CulturalTip): String? = it.zh
}
