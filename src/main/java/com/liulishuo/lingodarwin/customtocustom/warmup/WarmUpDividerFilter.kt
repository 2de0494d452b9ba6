package com.liulishuo.lingodarwin.customtocustom.warmup

import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

// Hides dividers for header rows and when there is at most one sentence
internal class WarmUpDividerFilter(private val adapter: WarmUpSentenceAdapter) : FlexibleDividerDecoration.VisibilityProvider {

    /**
     * With zero or one sentence, no divider is drawn at all. Header rows never get one. For
     * example, with one header row, position 0 is hidden and positions from 1 on follow the size
     * check.
     */
    override fun shouldHideDivider(position: Int, parent: RecyclerView?) = when {
        adapter.data.size <= 1 || position < adapter.headerLayoutCount -> true
        else -> false
    }
}
