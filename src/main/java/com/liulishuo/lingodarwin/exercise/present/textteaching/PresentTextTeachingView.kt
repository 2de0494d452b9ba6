/*
 * Supplies the playback signals for a text-teaching page, backed by a content container. Pausing
 * fills the container with a list of the page's contents, and resuming clears it. Both signals
 * complete without emitting any value.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.R

import rx.Completable
import rx.Observable

internal class PresentTextTeachingView(
    private val context: Context,
    private val presentTextTeachingData: PresentTextTeachingData,
    private val contentView: ViewGroup
) : PlaybackSignals {

    override fun observePause(): Observable<Boolean> {
        // Inflating with a root attaches the layout to contentView and returns contentView, so the
        // lookup searches the whole container; each subscription adds another copy until
        // observeResume removes all views.
        return Completable.fromEmitter { emitter ->
            val recyclerView =
                LayoutInflater.from(context)
                    .inflate(R.layout.present_text_teaching_content_layout, contentView)
                    .findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Fixed size: changes to the item contents do not resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = TextTeachingAdapter(presentTextTeachingData.contents)
            // Completes synchronously on subscribe, without waiting for any user action.
            emitter.onCompleted()
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            contentView.removeAllViews()
            emitter.onCompleted()
        }.toObservable()
    }
}
