/*
 * Pager tab title whose text size comes from the caller and whose normal color, selected color and
 * text style come from app resources. The textSize setter treats the value as sp, as TextView
 * does.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ThemedTitleView(context: Context, fontSizeDp: Float) : SimplePagerTitleView(context) {

    init {
        textSize = fontSizeDp
        normalColor = ContextCompat.getColor(context, R.color.ol_fill_gray_light)
        selectedColor = ContextCompat.getColor(context, R.color.ol_ft_black)
        setTextAppearance(context, R.style.OL_Fs_SystemMedium_Title4)
    }
}
