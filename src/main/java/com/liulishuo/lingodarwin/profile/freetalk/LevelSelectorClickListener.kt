/*
 * Opens or closes the level drawer inside the given root view each time the level selector is
 * clicked.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.View
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.widget.DimDrawerLayout

internal class LevelSelectorClickListener(private val rootView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        rootView.findViewById<DimDrawerLayout>(R.id.freeTalkLevelListContainer).toggle()
    }
}
