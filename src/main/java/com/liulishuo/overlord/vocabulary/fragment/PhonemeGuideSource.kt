/*
 * Observable source that looks up the pronunciation guide text for one phoneme and emits it
 * together with the given items, with the example part coloured orange. The guide map is parsed
 * from a raw resource on first use and cached in the fragment's extras, so later subscriptions
 * reuse it. Each subscription emits one pair and then completes. The pair is two nulls when the
 * phoneme has no entry.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.RawUtils
import com.liulishuo.overlord.vocabulary.R
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PhonemeGuideSource(
    private val phoneme: String,
    private val fragment: WordOralDetailFragment,
    private val items: List<String>
) : ObservableOnSubscribe<Pair<List<String>?, SpannableString?>> {
    override fun subscribe(it: ObservableEmitter<Pair<List<String>?, SpannableString?>>) {
        if (fragment.extras == null) {
            fragment.extras =
                RawUtils.getObject<Map<String, String>>(R.raw.phoneme_pronunciation_guide)
        }
        val pronunciationWithExample = fragment.extras?.get(phoneme)
        if (pronunciationWithExample == null) {
            it.onNext(Pair(null, null))
        } else {
            val spannableString = SpannableString(pronunciationWithExample)
            val exampleStart = pronunciationWithExample.indexOf("", 0, false)
            // The coloured span runs up to and including the last slash. With no slash in the
            // text, it stays uncoloured.
            val exampleEnd = pronunciationWithExample.lastIndexOf("/")
            if (exampleStart != -1 && exampleEnd != -1) {
                val colorSpan =
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            fragment.baseActivity,
                            R.color.lls_orange
                        )
                    )
                spannableString.setSpan(
                    colorSpan,
                    exampleStart,
                    exampleEnd + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The items pass through unchanged alongside the styled text.
            it.onNext(Pair(items, spannableString))
        }
        it.onComplete()
    }
}
