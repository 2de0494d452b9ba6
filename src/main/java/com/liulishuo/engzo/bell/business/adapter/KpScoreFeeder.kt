/*
 * attachKpScoreAdapter installs a fade-slide animator and a fresh KpScoreAdapter, then feed
 * appends rows one by one, scrolling to each. The returned function sets the shared canceled flag,
 * stopping later rows and the end callback.
 */
package com.liulishuo.engzo.bell.business.adapter

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.business.anim.FadeSlideItemAnimator
import com.liulishuo.lingodarwin.center.util.dp
import java.util.LinkedList

/**
 * Adds the header and then one item per score, one after another at the given interval.
 * Returns a function that cancels the remaining feeding.
 */
fun KpScoreAdapter.feed(
    list: List<KpScoreData>,
    interval: Long,
    onItemAdded: (Int) -> Unit,
    onFinished: () -> Unit
): () -> Unit {
    val adapter = this
    // Bound to the calling thread's Looper, so feed must run on a thread that has one.
    val handler = Handler()
    var canceled = false
    val iter = LinkedList<KpScoreItemData>().apply {
        add(KpScoreItemData.HeaderItem)
        addAll(list.map(KpScoreItemData::Item))
    }.iterator()
    val runnable = object : Runnable {
        override fun run() {
            if (canceled) {
                return
            }
            if (!iter.hasNext()) {
                return
            }
            adapter.addItem(iter.next())
            onItemAdded(adapter.itemCount - 1)
            if (iter.hasNext()) {
                // With interval 700 and two scores, rows appear near 0, 716 and 1432 ms, and
                // onFinished near 4432 ms; an empty list adds only the header and finishes after
                // 3000 ms.
                handler.postDelayed(this, interval + 16)
            } else {
                handler.postDelayed({ if (!canceled) onFinished() }, 3000)
            }
        }

    }
    handler.post(runnable)
    return {
        canceled = true;
        // This drops only the pending row task; the finish lambda already posted is stopped by the
        // canceled flag.
        handler.removeCallbacks(runnable)
    }
}

fun RecyclerView.attachKpScoreAdapter(
    list: List<KpScoreData>,
    endCallback: () -> Unit
): () -> Unit {
    itemAnimator = FadeSlideItemAnimator(500, 100f.dp)
    val adapter = KpScoreAdapter(list.size)
    this.adapter = adapter
    return adapter.feed(
        list,
        interval = 700,
        onItemAdded = this::scrollToPosition,
        onFinished = endCallback
    )
}
