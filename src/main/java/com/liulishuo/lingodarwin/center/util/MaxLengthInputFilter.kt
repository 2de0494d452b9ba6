/*
 * Limits an edit to maxLength characters. It first counts the characters of the existing text that
 * remain after the edit, then counts how much of the inserted source still fits. Whatever does not
 * fit is cut off, and a toast is shown.
 */
package com.liulishuo.lingodarwin.center.util

import android.text.InputFilter
import android.text.Spanned
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.toast.ToastUtil

class MaxLengthInputFilter(private val maxLength: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // The range dstart..dend is being replaced, so it is left out of the count.
        var selectedWordLength = 0

        var index = 0
        // Each loop stops one step after the count passes maxLength, so the count works as a "too
        // long" flag and never needs to go further.
        while (selectedWordLength <= maxLength && index < dest.length - (dend - dstart)) {
            selectedWordLength++
            index++
        }
        // If the remaining text is already over the limit, the whole insertion is refused.
        if (selectedWordLength > maxLength) {
            showLimitToast()
            return ""
        }

        index = 0
        while (selectedWordLength <= maxLength && index < source.length) {
            selectedWordLength++
            index++
        }
        if (selectedWordLength > maxLength) {
            showLimitToast()
            // The loop went one character past the limit, so stepping back leaves exactly
            // maxLength in total. With maxLength 5, 3 kept characters and source "abcd", the count
            // ends at 6 with index 3, and "ab" is returned.
            index--
        }
        return source.subSequence(0, index)
    }

    fun showLimitToast() {
        ToastUtil.showText(AppContext.getApp(), "最多只能输入${maxLength}个字哦")
    }
}
