/*
 * Accepts files whose names begin with "SHARE_", used to select share cache files for deletion.
 */
package com.liulishuo.lingodarwin.app

import java.io.File
import java.io.FileFilter

internal object ShareFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        val name = file.name
        // The match is case-sensitive: SHARE_1.png passes, while share_1.png does not.
        return name.startsWith("SHARE_")
    }
}
