package com.liulishuo.engzo.bell.business.widget

import android.text.Layout

/**
 * A view that lays out its own text: word search reads the layout and the text from it.
 */
interface TextLayoutProvider {
    val layout: Layout?

    val text: CharSequence
}
