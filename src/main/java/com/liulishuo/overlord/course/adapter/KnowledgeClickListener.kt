/*
 * Handles a tap on a sentence's knowledge entry. It records a tracking event, opens the URL
 * through the web navigator service using the adapter's activity, then reports the click to the
 * behavior tracker.
 */
package com.liulishuo.overlord.course.adapter

import android.content.Context
import android.view.View
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.course.model.SentenceKnowledgePoint
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class KnowledgeClickListener(
        private val url: String,
        private val knowledgePoint: SentenceKnowledgePoint?,
        private val adapter: PracticeAdapter,
        private val sentenceModel: SentenceModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Status is "unlock" only when the knowledge point's content contains the marker text; a
        // null point or null content gives "lock".
        val action = if (knowledgePoint?.content?.contains("会员") == true) "unlock" else "lock"
        adapter.umsAction.doUmsAction("click_knowledge_entrance", "uri" to url,
                "presale_entrance" to 32,
                "status" to action)

        ServiceLocator.getService(WebNavigator::class.java).openApp(adapter.activity as Context, url)

        BehaviorTracker.trackViewClick(v)
    }
}
