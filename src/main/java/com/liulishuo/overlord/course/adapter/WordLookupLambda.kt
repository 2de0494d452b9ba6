/*
 * Opens the pronunciation dialog for the word between start and end in the text view, with no
 * phone lookup. Any status the dialog reports marks scrollPending and rebinds the adapter's rows.
 */
package com.liulishuo.overlord.course.adapter

import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.vocabulary.api.PronounceService

internal class WordLookupLambda(val adapter: PracticeAdapter, private val textView: TextView) : (String, Int, Int) -> Unit {
    override fun invoke(word: String, start: Int, end: Int) {
        ServiceLocator.getService(PronounceService::class.java).showWordOralDialogWithPhoneInfo(adapter.activity as BaseActivity, 1, SelectedWord(word, textView, start, end), 100, null) { WordLookupResultLambda(this).invoke(it) }
    }
}
