/*
 * Turns a view interaction into a ClientActionEvent. As a BehaviorReporter it only remembers the
 * page id of the latest enter. recordAction joins that id with the view path from ViewPathBuilder,
 * encodes the event and hands it to EventSender. Until register has run and a page has been
 * entered, currentPageId is null.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.ClientActionEvent

object ActionEventCollector : BehaviorReporter {
    private var TAG = "CollectActionEvent"
    private var actionEventBuilder: ClientActionEvent.Builder =
        ClientActionEvent.Builder()
    private var currentPageId: String? = null

    /**
     * Sent with the next action and then replaced by an empty map.
     */
    private var attributes: java.util.HashMap<String, String> = java.util.HashMap()

    fun register() {
        BehaviorHub.addListener(this)
    }

    override fun recordEnter(
        timestamp: Long,
        pageId: String?,
        subId: String?,
        sourcePageId: String?,
        sourceSubId: String?
    ) {
        // Only the page id is kept; sub ids and sources are ignored for actions.
        currentPageId = pageId
    }

    override fun recordExit(
        timestamp: Long,
        pageId: String?,
        subId: String?,
        sourcePageId: String?,
        sourceSubId: String?
    ) {
    }


    fun recordAction(view: View?) {
        if (!DebugFlags.isClientActionEventDisabled) {
            return
        }
        // A null view produces no event.
        view ?: return
        try {
            val ts = ThanosConfig.getMicroSecondTime()
            val pair = ViewPathBuilder.getViewPath(view)
            // Example: currentPageId "home" with path second "list" gives "home#list", and a null
            // second keeps "home". A null currentPageId with second "list" gives "null#list"
            // through string concatenation.
            val finalPageId =
                if (pair.second == null) currentPageId else (currentPageId + "#" + pair.second)
            val actionEvent = actionEventBuilder
                .action_timestamp_usec(ts)
                .attributes(attributes)
                .page_id(finalPageId)
                .action_view_id(pair.first)
                .build()
            val bytes = actionEvent.encode()
            EventSender.sendEvent("ClientActionEvent", ByteString.of(*bytes))
            EventSender.logEvent(TAG, actionEvent)

            // Reached only after a successful send, so on failure the same attributes are offered
            // again next time.
            attributes = hashMapOf()
        } catch (e: Exception) {
            // Failures in path building, encoding or sending are only logged and never reach the
            // caller.
            ThanosSelfLog.d(TAG) { e.toString() }
        }
    }

}
