package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.session.cache.entity.Translation

/**
 * Maps a server translation to its cache entity, text becoming sentence; the caller supplies the
 * session keys and the isNew flag.
 */
fun TranslationResponse.Translation.toCacheTranslation(
    timestamp: Long,
    sessionSearchKey: String,
    resourceId: String,
    isNew: Boolean
) = Translation(
    sessionTimestampUsec = timestamp,
    sessionSearchKey = sessionSearchKey,
    resourceId = resourceId,
    sentence = this.text,
    zhText = this.zhText,
    isNew = isNew
)
