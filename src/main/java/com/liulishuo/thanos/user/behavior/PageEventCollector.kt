/*
 * Reports page appear and disappear as ClientPageEvent messages. After register, BehaviorHub calls
 * recordEnter and recordExit. Each builds an event with APPEAR or DISAPPEAR status, joins page and
 * sub ids, attaches matching attributes from attributeMap, encodes it and sends it through
 * EventSender. The builder is replaced after each successful send, and matched attributes are
 * removed when read, so each goes out with one event.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import okio.ByteString
import thanos.ClientPageEvent

object PageEventCollector : BehaviorReporter {
    private var pageEventBuilder: ClientPageEvent.Builder =
        ClientPageEvent.Builder()
    /**
     * Keys are removed while they are iterated, which ConcurrentHashMap allows without a
     * ConcurrentModificationException.
     */
    private var attributeMap = ConcurrentHashMap<String, String>()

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
        if (!DebugFlags.isClientPageEventDisabled) {
            return
        }
        try {
            // Example: pageId "Main" with subId "Tab" gives "Main#Tab", a null subId gives "Main",
            // and a null pageId with subId "Tab" gives "null#Tab".
            val finalPageId = subId?.let { pageId + "#" + subId } ?: pageId
            val finalSourcePageId =
                sourceSubId?.let { sourcePageId + "#" + sourceSubId } ?: sourcePageId

            val pageEvent = pageEventBuilder
                .status(ClientPageEvent.PageStatus.APPEAR)
                .page_id(finalPageId)
                .source_id(finalSourcePageId)
                .attributes(collectAttributes(pageId, subId))
                .appear_timestamp_usec(timestamp)
                .build()
            val bytes = pageEvent.encode()
            EventSender.sendEvent("ClientPageEvent", ByteString.of(*bytes))
            EventSender.logEvent("CollectPageEvent", pageEvent)

            // Replaced only after a successful send; on an exception the old builder is kept for
            // the next event.
            pageEventBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d("CollectPageEvent") { e.toString() }
        }
    }

    override fun recordExit(
        timestamp: Long,
        pageId: String?,
        subId: String?,
        sourcePageId: String?,
        sourceSubId: String?
    ) {
        if (!DebugFlags.isClientPageEventDisabled) {
            return
        }
        try {
            val finalPageId = subId?.let { pageId + "#" + subId } ?: pageId
            val finalSourcePageId =
                sourceSubId?.let { sourcePageId + "#" + sourceSubId } ?: sourcePageId
            val pageEvent = pageEventBuilder
                .status(ClientPageEvent.PageStatus.DISAPPEAR)
                .page_id(finalPageId)
                .source_id(finalSourcePageId)
                .attributes(collectAttributes(pageId, subId))
                .disappear_timestamp_usec(timestamp)
                .build()
            val bytes = pageEvent.encode()
            EventSender.sendEvent("ClientPageEvent", ByteString.of(*bytes))
            EventSender.logEvent("CollectPageEvent", pageEvent)

            pageEventBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d("CollectPageEvent") { e.toString() }
        }
    }

    private fun collectAttributes(pageId: String?, subId: String?): HashMap<String, String> {
        // The sub id takes priority, so a fragment's event matches attributes aimed at the
        // fragment rather than its page.
        val targetPageId = subId ?: pageId
        val pageAttributes = hashMapOf<String, String>()
        attributeMap.keys.forEach { key ->
            val index = key.indexOf("", 0, false)
            val targetId = key.substring(0, index)
            val attrName = key.substring(index + 1, key.length)
            // A substring match, so one key can match several pages whose ids contain the same
            // text.
            if (targetPageId?.contains(targetId) == true) {
                // A key removed by another thread between iteration and lookup yields the text
                // "null".
                pageAttributes[attrName] = attributeMap[key] ?: "null"
                attributeMap.remove(key) // 一次有效
            }
        }
        return pageAttributes
    }
}
