package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.session.cache.entity.Translation

/**
 * Maps a server translation to its cache entity; the caller supplies the performance id, the
 * session keys and whether it is a video clip.
 */
fun TranslationResponse.Translation.toCacheTranslation(
    timestamp: Long,
    sessionSearchKey: String,
    resourceId: String,
    isNew: Boolean
) = Translation(
    performanceId = timestamp,
    sessionSearchKey = sessionSearchKey,
    resourceId = resourceId,
    text = this.text,
    zhText = this.zhText,
    isVideo = isNew
)
