/*
 * Adds two UmsActionHost extensions that send the dictionary_show action, carrying the chosen
 * text, a "1"/"0" status and the activity id, and the dictionary_exit action.
 */
package com.liulishuo.engzo.bell.business.word

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

object DictionaryTracker {

    fun UmsActionHost.dictionaryShow(
        chosen: String,
        showStatus: Boolean,
        activityId: String
    ) {
        doUmsAction(
            "dictionary_show",
            "text_chosen" to chosen,
            "show_status" to if (showStatus) "1" else "0",
            "activity_id" to activityId
        )
    }

    fun UmsActionHost.exitDictionary() {
        doUmsAction("dictionary_exit")
    }
}
