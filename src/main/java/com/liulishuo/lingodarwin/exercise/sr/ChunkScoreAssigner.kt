/*
 * Scores level-two chunks from the scorer's word-by-word report and marks the weakest one. The
 * report's words are split among the chunks in order, by how many words each chunk's spokenText
 * has. Each chunk's score is the average overall score of its words.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout
import kotlin.math.min

object ChunkScoreAssigner {

    @JvmStatic
    fun assignChunkStatuses(
        resultData: ScoreEntityResultData.OldScorerResultData,
        level2Chunks: List<Chunk>
    ) {
        var start = 0
        var end: Int
        val words = resultData.engzoReport?.words

        level2Chunks.forEach {
            end = start
            it.spokenText.split("\\s+".toRegex()).forEachIndexed { _, spokenWord ->
                end++
                // 比较结果未被使用
                val mismatched = spokenWord != words?.getOrNull(start)?.word
            }
            var sum = 0.0
            val size = words?.size ?: 0
            // If there are fewer report words than chunk words, the sum covers only the words that
            // exist. A chunk that starts past the end gets a score of 0.
            if (start in 0 until size) {
                words?.subList(start, min(end, words.size))
                    ?.forEach { word ->
                        sum += word.scores.overall.toDouble()
                    }
            }
            it.score = (sum / (end - start)).toFloat()
            it.status = it.score.statusForScore()
            start = end
        }

        // 标记得分最低者为 [NORMAL_WRONG]
        level2Chunks.fold(level2Chunks.firstOrNull()) { r, chunk ->
            if (r?.score ?: 0F > chunk.score) {
                chunk
            } else {
                r
            }
        }.apply {
            this?.status = ChunksLayout.ChunkStatus.NORMAL_WRONG
        }
    }

    fun Float.statusForScore(): ChunksLayout.ChunkStatus {
        return if (this >= 70) ChunksLayout.ChunkStatus.NORMAL_CORRECT else ChunksLayout.ChunkStatus.NORMAL_WRONG
    }
}
