/*
 * Keeps the ordered list of SrChunkItems that SrChunkAdapter shows and edits it from each
 * SrResponse, notifying the adapter of every insert and removal. The first DOWN response fills the
 * list with top-level chunks and fixes their width. Each later DOWN response replaces a parent
 * chunk with its sub chunks. An UP response merges the sub chunks of the focused chunk back into
 * one chunk, and any other state only refreshes grades. The notified positions are indexes into
 * items, so they match the adapter only while it shows the list returned by get().
 */
package com.liulishuo.overlord.corecourse.adapter.srchunk

import android.content.Context
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkResourceCache
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction.ChunkingInfo
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction.SrResponse
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction.State
import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkItem

/**
 * desc: 负责管理 sr chunk
 */
class SrChunkManager(private val context: Context) {
    private val items = ArrayList<SrChunkItem>()
    /**
     * -1 means nothing has been split yet; the first DOWN response sets this width, and every
     * later top-level chunk reuses it.
     */
    private var itemWidth = -1

    /**
     * Returns the live list, not a copy, so later edits here show through it.
     */
    fun get(): List<SrChunkItem> = items

    private fun getHorizontalMargin(): Int {
        return context.resources.getDimensionPixelOffset(
            R.dimen.cc_sr_chunk_horizontal_margin
        )
    }

    fun getDividerWidthInChunk(): Int {
        return context.resources.getDimensionPixelOffset(
            R.dimen.cc_sr_divider_width_in_chunk
        )
    }

    fun getDividerWidthInSubChunk(): Int {
        return context.resources.getDimensionPixelOffset(
            R.dimen.cc_sr_divider_width_in_sub_chunk
        )
    }

    fun handleResponse(
        srResponse: SrResponse,
        chunkPbHolder: ChunkResourceCache,
        adapter: SrChunkAdapter
    ) {
        // An empty response is logged and changes nothing, whatever its state.
        if (srResponse.chunkingInfoList.isEmpty()) {
            CoreCourseLogger.logMessage(this, "bot response is empty in state:down")
            return
        }

        val state = srResponse.state
        when {
            state == State.DOWN.value -> {
                handleDownState(srResponse, chunkPbHolder, adapter)
            }
            state == State.UP.value -> {
                handleUpState(srResponse, adapter)
            }
            else -> {
                updateGrades(srResponse, adapter)
            }
        }

        // Every item left after the edit is looked up in the cache so that its text can be logged.
        for (item in items) {
            val chunking = chunkPbHolder.findChunkById(item.chunkId)
            CoreCourseLogger.logInfo(
                this,
                "will show: ${chunking.text}, id: ${chunking.id}"
            )
        }
    }

    /**
     * 按 bot 返回的信息更新某个 chunk 的级别
     */
    fun updateItemGrade(chunkInfoFromBot: ChunkingInfo, adapter: SrChunkAdapter) {
        // An unknown id changes no grade, but the adapter is still refreshed.
        val item = items.firstOrNull { it.chunkId == chunkInfoFromBot.id }
        item?.grade = chunkInfoFromBot.grade
        adapter.notifyDataSetChanged()
    }

    private fun handleDownState(
        response: SrResponse,
        chunkPbHolder: ChunkResourceCache,
        adapter: SrChunkAdapter
    ) {
        val size = response.chunkingInfoList.size
        val firstChunk = response.chunkingInfoList[0]
        // Example: a 1080 px screen, 24 px margins and 6 px dividers with three chunks give (1080
        // - 48 - 12) / 3 = 340 px each, and the remainder of the integer division is dropped.
        if (itemWidth < 0) {
            // 首次切割：每个 chunk 所对应的宽度
            val totalMargin = getHorizontalMargin() * 2
            val totalDividerWidth = getDividerWidthInChunk() * (size - 1)
            itemWidth = (DensityUtil.getScreenWidth() - totalMargin - totalDividerWidth) / size

            for (chunking in response.chunkingInfoList) {
                // Each chunk is appended, and the adapter is told the position it takes at the
                // end.
                val index = items.size
                items.add(
                    SrChunkItem(
                        SrChunkItem.Type.CHUNK,
                        chunking.id,
                        null,
                        chunking.grade,
                        itemWidth
                    )
                )
                adapter.notifyItemInserted(index)
            }
        } else {
            // 非首次切割
            // sub chunk 所对应的宽度
            val subChunkDividerWidth = getDividerWidthInSubChunk() * (size - 1)
            // Example: with itemWidth 340, two sub chunks and a 4 px divider, each sub chunk gets
            // (340 - 4) / 2 = 168. The width comes from itemWidth, not from the parent item's
            // stored width.
            val subChunkWidth = (itemWidth - subChunkDividerWidth) / size

            // The parent is looked up from the first chunk only, so every chunk in the response is
            // treated as a sibling.
            val parentChunk = chunkPbHolder.findParentChunk(firstChunk.id)

            var index: Int = items.indexOfFirst { it.chunkId == parentChunk.id }
            // When the parent's id is not in the list, the item at position 0 is removed in its
            // place.
            if (index < 0) index = 0
            CoreCourseLogger.logInfo(this, "will remove parent item: ${items[index]}")
            items.removeAt(index)
            adapter.notifyItemRemoved(index)

            for (chunking in response.chunkingInfoList) {
                items.add(
                    index,
                    SrChunkItem(
                        SrChunkItem.Type.SUB_CHUNK,
                        chunking.id,
                        parentChunk.id,
                        chunking.grade,
                        subChunkWidth
                    )
                )
                // Inserting at a rising index keeps the sub chunks in response order, in the slot
                // where the parent was.
                adapter.notifyItemInserted(index++)
            }
        }
    }

    private fun handleUpState(response: SrResponse, adapter: SrChunkAdapter) {
        // With no focused chunk, or no items whose parent is that chunk, the list is left
        // unchanged.
        val focusedItem = response.chunkingInfoList.firstOrNull { it.isFocused } ?: run {
            CoreCourseLogger.logMessage(this, "no focused item in up state")
            return
        }
        val firstChildIndex: Int = items.indexOfFirst { it.parentChunkId == focusedItem.id }
        if (firstChildIndex < 0) {
            CoreCourseLogger.logMessage(this, "no child item of focused chunk in up state")
            return
        }
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.parentChunkId != focusedItem.id) {
                continue
            }
            // The position is taken before removal, so each notification matches the list as it
            // stood just before that removal.
            val index = items.indexOf(item)
            iterator.remove()
            adapter.notifyItemRemoved(index)
        }

        // The merged chunk goes where its first sub chunk was and takes the top-level width again.
        items.add(
            firstChildIndex,
            SrChunkItem(
                SrChunkItem.Type.CHUNK,
                focusedItem.id,
                null,
                focusedItem.grade,
                itemWidth
            )
        )
        adapter.notifyItemInserted(firstChildIndex)
    }

    private fun updateGrades(response: SrResponse, adapter: SrChunkAdapter) {
        for (chunkingInfo in response.chunkingInfoList) {
            val target = items.firstOrNull { it.chunkId == chunkingInfo.id }
            target?.grade = chunkingInfo.grade
        }
        // Grades change in place, so one full refresh is sent rather than one notification per
        // item, and ids not found in the list are skipped.
        adapter.notifyDataSetChanged()
    }
}
