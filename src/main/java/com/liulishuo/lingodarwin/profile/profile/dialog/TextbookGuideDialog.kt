package com.liulishuo.lingodarwin.profile.profile.dialog

import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.profile.util.ProfileStorage

/** The profile tab's one-time highlight guide over the textbook entrance. */
class TextbookGuideDialog : HighlightGuideDialog() {

    companion object {
        private const val KEY_SHOWN = "key.profile.textbook_guide_shown"

        /**
         * Shows the guide that [builder] describes, once: nothing is shown without a fragment
         * manager or after the guide was shown before.
         */
        fun show(fm: FragmentManager?, builder: () -> Builder) {
            val storage = ProfileStorage.getInstance()
            if (fm == null || storage.getBoolean(KEY_SHOWN, false)) return
            storage.putBoolean(KEY_SHOWN, true)
            TextbookGuideDialog().also { it.builder = builder() }.show(fm, "TextbookGuideDialog")
        }
    }

    override fun getPriority(): Int = 7
}
