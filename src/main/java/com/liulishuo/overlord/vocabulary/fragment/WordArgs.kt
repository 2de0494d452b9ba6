/*
 * Passes a word screen's inputs to a fragment by serializing the whole object into its arguments
 * Bundle under "args", and reads it back with extract.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.model.course.KeywordModel
import com.liulishuo.vocabulary.api.Strategy
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.WordDetailModel
import java.io.Serializable

data class WordArgs(
    val wordDetailModel: WordDetailModel,
    val keywordModel: KeywordModel?,
    var score: Int,
    val source: Int,
    val strategy: Strategy,
    val phoneInfo: PhoneInfo? = null
) : Serializable {

    /**
     * This replaces any arguments the fragment already had with a new Bundle.
     */
    fun inject(fragment: Fragment) {
        val bundle = Bundle()
        bundle.putSerializable("args", this)
        fragment.arguments = bundle
    }

    companion object {
        @JvmStatic
        fun extract(bundle: Bundle?): WordArgs? {
            // This returns null for a null bundle, a missing key, or a value of another type
            // stored under "args".
            return bundle?.getSerializable("args") as? WordArgs
        }
    }
}
