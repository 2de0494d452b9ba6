package com.liulishuo.oktinker

import com.tencent.tinker.lib.tinker.TinkerInstaller

/**
 * Patches installed through [OKTinkerManager].
 */
object PatchManager {

    /**
     * Removes the installed patches, so the next start runs the apk as shipped. Needs
     * [OKTinkerManager.install] to have run (it keeps the context).
     */
    @JvmStatic
    fun cleanPatch() {
        TinkerInstaller.cleanPatch(OKTinkerManager.context)
    }
}
