/*
 * Handles the complete-definition tap by logging the event and, when the host is a BaseActivity,
 * opening word details through PronounceService. It passes a launcher that starts the intent for
 * result with code 1, so onActivityResult can sync the collect state. closeCallback and click
 * tracking run whether or not details opened.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceService

internal class WordDetailsClickListener(private val ctx: WordBriefFragment, private val keyword: String) :
        View.OnClickListener {
    override fun onClick(v: View) {
        ctx.doUmsAction("click_word_details", Pair("word", keyword))
        if (ctx.activity is BaseActivity) {
            ServiceLocator.getService(PronounceService::class.java)
                    .launchWordDetail(ctx.activity as BaseActivity, keyword, ctx.wordSourceType) { intent ->
                        ctx.startActivityForResult(intent, 1)
                    }
        }
        ctx.closeCallback?.invoke()

        BehaviorTracker.reportClick(v)
    }
}
