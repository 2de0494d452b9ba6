/*
 * Writes each tapped position into the shared IntRef, so the dialog's confirm handler reads the
 * latest choice.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class SingleChoiceListener(private val selectedIndex: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        selectedIndex.element = pos
    }
}
