/*
 * A predicate that keeps only the audio items whose read flag is false.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem

object UnreadAudioFilter : (ListItem.UrlAudioItem) -> Boolean {
    override fun invoke(item: ListItem.UrlAudioItem): Boolean = !item.read
}
