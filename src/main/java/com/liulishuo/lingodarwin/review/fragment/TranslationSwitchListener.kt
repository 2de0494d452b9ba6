/*
 * Forwards the translation switch state to the TextBookAdapter and logs a click_translation event
 * carrying the session id and the new state.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

class TranslationSwitchListener(
    private val adapter: TextBookAdapter,
    private val inflater: LayoutInflater,
    private val recyclerView: RecyclerView,
    private val fragment: TextBookFragment2
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Both branches log the same event, with is_open as "true" or "false", and differ only in
        // the flag passed to setShowTranslation.
        when (isChecked) {
            true -> {
                (fragment.activity as? UmsActionHost)?.doUmsAction("click_translation", "darwin_session_id" to fragment.sessionId, "is_open" to isChecked.toString())
                adapter.setShowTranslation(true)
            }
            false -> {
                (fragment.activity as? UmsActionHost)?.doUmsAction("click_translation", "darwin_session_id" to fragment.sessionId, "is_open" to isChecked.toString())
                adapter.setShowTranslation(false)
            }
        }
    }
}
