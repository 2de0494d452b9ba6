package com.liulishuo.lingodarwin.profile.profile.dialog

import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.profile.util.ProfileStorage

/** The profile tab's one-time highlight guide over the darwin card entrance. */
class DarwinGuideDialog : HighlightGuideDialog() {

    companion object {
        private const val KEY_SHOWN = "key.profile.darwin_card_guide_shown"

        /**
         * Shows the guide that [builder] describes, once: nothing is shown without a fragment
         * manager or after the guide was shown before.
         */
        fun show(fm: FragmentManager?, builder: () -> Builder) {
            val storage = ProfileStorage.getInstance()
            if (fm == null || storage.getBoolean(KEY_SHOWN, false)) return
            storage.putBoolean(KEY_SHOWN, true)
            DarwinGuideDialog().also { it.builder = builder() }.show(fm, "DarwinGuideDialog")
        }
    }

    override fun getPriority(): Int = 8
}
