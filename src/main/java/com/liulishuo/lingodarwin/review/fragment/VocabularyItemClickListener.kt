/*
 * On a row tap, logs a word_click event and opens the word detail through WordApi, passing the
 * tapped word, its position and every word in the list.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.plugin.ServiceLocator

class VocabularyItemClickListener(
  private val recyclerView: RecyclerView,
  private val fragment: VocabularyFragment
) : BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(
          adapter: BaseQuickAdapter<*, *>?,
          view: View?,
          position: Int
        ) {
    // The position indexes vocabularyModelList directly, so it must be a data position inside that
    // list.
    fragment.doUmsAction(
      "word_click",
      "darwin_session_id" to fragment.sessionID,
      "clicked_word" to fragment.vocabularyModelList[position].word
    )
    // Passes the activity, the tapped word, 0, its position, and a new list holding each row's
    // word in adapter order.
    ServiceLocator.getService(WordApi::class.java)
            .openWordDetail(
                    fragment.requireActivity(),
                    fragment.vocabularyModelList[position].word,
                    0,
                    position,
                    ArrayList(fragment.vocabularyModelList.map {
                        it.word
                    })
            )
  }
}
