/*
 * Passes a word's detail, US phonetics, phone info and scores to a fragment by serializing itself
 * into its arguments Bundle under "args".
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import java.io.Serializable

data class WordOralArgs(
    val wordDetailModel: WordDetailModel,
    val usPhoneticsModel: WordPhoneticsModel,
    val phoneInfo: PhoneInfo,
    val score: Int,
    val source: Int,
    val from: String = ""
) : Serializable {

    fun inject(fragment: Fragment) {
        val bundle = Bundle()
        bundle.putSerializable("args", this)
        fragment.arguments = bundle
    }

    companion object {
        @JvmStatic
        fun extract(bundle: Bundle?): WordOralArgs? {
            // This gives null when the bundle is absent or "args" holds nothing or another type,
            // such as a WordArgs, which uses the same key.
            return bundle?.getSerializable("args") as? WordOralArgs
        }
    }
}
