/*
 * Binds one vocabulary row showing the word, its brief, a divider line and a collect toggle. The
 * toggle is made invisible for entries containing a space. Its collected state is loaded
 * asynchronously from a word service found through a service locator, with the result applied on
 * the main thread. When the user toggles it, a toast is shown and the new state is sent back to
 * the same service.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.widget.WordCollectView
import com.liulishuo.plugin.ServiceLocator

class ReportWordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, SessionResources.LayoutRes2.view_report_word, this)
    }

    fun bind(word: String, brief: String, isLast: Boolean) {
        val wordApi = ServiceLocator.getService(WordApi::class.java)
        findViewById<TextView>(SessionResources.ResourceIds.vocabulary_word).let {
            it.text = word
        }
        findViewById<TextView>(SessionResources.ResourceIds.vocabulary_brief).let {
            it.text = brief
        }
        findViewById<View>(SessionResources.ResourceIds.vocabulary_line).let {
            // The line is shown only on the last row.
            it.visibility = if (isLast) View.VISIBLE else View.GONE
        }

        findViewById<WordCollectView>(SessionResources.ResourceIds.vocabulary_collect).let {
            // INVISIBLE rather than GONE keeps the toggle's space in the layout for multi-word
            // entries.
            it.visibility = if (word.contains(" ")) View.INVISIBLE else View.VISIBLE
        }

        findViewById<WordCollectView>(SessionResources.ResourceIds.vocabulary_collect).let {
            // Each bind starts a new existence query, including for multi-word entries whose
            // toggle is invisible.
            wordApi.queryWordExist(word)
                    .observeOn(Schedulers2.mainThread())
                    .subscribe(object : BaseSubscriber<Boolean>() {
                        override fun onNext(t: Boolean) {
                            super.onNext(t)
                            if (t != null) {
                                it.setCollected(t)
                            }
                        }
                    })

            it.setOnCollectChangeListener(object : WordCollectView.OnCollectChangeListener {
                override fun onCollectChanged(collect: Boolean) {
                    // The toast text follows the new state: collected or uncollected.
                    if (collect) {
                        ToastUtil.showResText(it.context, SessionResources.StringRes2.note_word_collected_toast)
                    } else {
                        ToastUtil.showResText(it.context, SessionResources.StringRes2.note_word_uncollected_toast)
                    }
                    wordApi?.updateWordCollection(collect, word, 2)
                }
            })
        }
    }
}
