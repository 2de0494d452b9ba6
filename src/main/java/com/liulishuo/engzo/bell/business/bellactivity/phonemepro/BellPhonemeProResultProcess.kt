/*
 * Runs the scoring step of a phoneme practice activity. On bind it takes the next node off the
 * shared queue and decodes the recorder's JSON into a score response on the io dispatcher. It then
 * stores the record result and the response on the main dispatcher. The span helpers turn score
 * offsets, which are relative to the current node's start, into absolute positions in the content
 * text, and compare them with the colored spans already shown. The companion helpers sort scores
 * into right and wrong, pick child nodes that hold displayed wrong scores, and push nodes to the
 * queue head so they are handled next.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.CommonPersonalizedFeedback
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource

import java.util.Queue
import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_bell_phonemepro.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The queue is shared with the code that drives the activity, and this process removes its head
 * node when bound.
 */
class BellPhonemeProResultProcess(internal val queue: Queue<Node>,
                                  internal val data: BellPhonemeProData,
                                  internal val view: PhonemeProView) : BaseProcess2<BellPhonemeProData>(
    data
) {
    private val sentenceDispatch by lazy(LazyThreadSafetyMode.NONE) {
        object : ChunkState.StateCallback {
            override fun onStateChanged(chunkState: Int) {

            }
        }
    }

    private val chunkDispatch by lazy(LazyThreadSafetyMode.NONE) {
        object : ChunkState.StateCallback {
            override fun onStateChanged(chunkState: Int) {

            }
        }
    }

    private val wordDispatch by lazy(LazyThreadSafetyMode.NONE) {
        object : ChunkState.StateCallback {
            override fun onStateChanged(chunkState: Int) {

            }
        }
    }

    /**
     * Logs any throwable that escapes the decode or main-thread coroutines, tagged with this
     * process id.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        PhonemeProLogger.instance.logThrowable(throwable, "[$id]")
    }

    /**
     * Reads the start and end of every foreground color span in the content text on first access
     * and keeps them after that, so later recoloring by writeUnderlines does not change these
     * ranges.
     */
    private val displayKpPosition: List<Pair<Int, Int>> by lazy(LazyThreadSafetyMode.NONE) {
        val spanUtil = SpannableStringBuilder(view.tvPhonemeProContent.text)
        val spans = spanUtil.getSpans(0, spanUtil.length, ForegroundColorSpan::class.java)
        spans.map {
            spanUtil.getSpanStart(it) to spanUtil.getSpanEnd(it)
        }
    }

    private val colorGreen by lazy(LazyThreadSafetyMode.NONE) { ContextCompat.getColor(view.requireContext(), R.color.bell_green) }
    private val colorRed by lazy(LazyThreadSafetyMode.NONE) { ContextCompat.getColor(view.requireContext(), R.color.bell_red) }

    internal lateinit var curNode: Node

    internal lateinit var scoreResponse: BellPhonemeProScoreResponse

    internal lateinit var processResult: RecordResult2

    /**
     * The id includes the activity id, so log lines from different activities can be told apart.
     */
    override val id = "BellPhonemeProResultProcess_${data.activityId}"

    internal val resultTracker = CommonPersonalizedFeedback(data.lessonId, data.activityId, data.activityType,
        data.segmentType, view.ums, PhonemeProLogger.instance)
    private val splitSound: AssetPlayableSource by lazy(LazyThreadSafetyMode.NONE) { AssetPlayableSource("split.mp3") }
    private val overallSound: AssetPlayableSource by lazy(LazyThreadSafetyMode.NONE) { AssetPlayableSource("overall.mp3") }

    override fun onBindProcess() {
        wordSearchableInjector.attachSearch(view.tvPhonemeProContent)
        // The queue must be non-empty here, because peek returns null on an empty queue. The skip
        // listener is only set when the head node's type is not 0.
        if (queue.peek().type != 0) {
            view.skip.setOnClickListener {
                // Cancelling this scope stops any pending decode and main-thread continuation
                // before the view restarts.
                cancel()
                view.restart()
            }
        }
        // The polled head becomes curNode, and every offset conversion below adds its start.
        curNode = queue.poll()

        // decode the score off the main thread, then continue on the main thread
        val job = async(exceptionHandler + AppDispatchers.io) {
            val recordResult = view.getCurrentResult()
            // A decode failure is logged and turned into null, so the job still completes and
            // processResult is still stored.
            val response = try {
                JsonHelper.gson.fromJson(recordResult.dataInJson, BellPhonemeProScoreResponse::class.java)
            } catch (e: Throwable) {
                PhonemeProLogger.instance.logThrowable(e, "failed to decode data to ${BellPhonemeProScoreResponse::class.java}")
                null
            }
            PhonemeProLogger.instance.d("[onBindProcess] $response")
            // The general score is carried in the third slot, but the awaiting coroutine ignores
            // it.
            Triple(recordResult, response, recordResult.generalScore)
        }
        launch(exceptionHandler + AppDispatchers.main) {
            val (recordResult, response, _) = job.await()
            processResult = recordResult
            // With a null response, scoreResponse stays uninitialized, and reading it later would
            // throw.
            if (response != null) {
                scoreResponse = response
            }
        }
    }

    /**
     * Offsets are shifted by the current node's start. For example, with start 10, a score at 2..5
     * is colored at 12..15. Scores in the current range are green and the others red. Every error
     * range becomes a red underline. The spans are added to a copy of the text, and the copy is
     * then written back.
     */
    private fun writeUnderlines(keyInCurrentRange: List<BellPhonemeProScoreResponse.Score> = emptyList(),
                                keyNotInCurrentRange: List<BellPhonemeProScoreResponse.Score> = emptyList(),
                                allError: List<BellPhonemeProScoreResponse.Score> = emptyList()) {
        val start = curNode.data.start
        val currentText = SpannableString(view.tvPhonemeProContent.text)
        keyInCurrentRange.forEach { score ->
            val realStart = score.startPosition + start
            val realEnd = score.endPosition + start
            currentText.setColorSpan(colorGreen, realStart, realEnd)
        }
        keyNotInCurrentRange.forEach { score ->
            val realStart = score.startPosition + start
            val realEnd = score.endPosition + start
            currentText.setColorSpan(colorRed, realStart, realEnd)
        }
        view.tvPhonemeProContent.underLines = allError.map {
            val realStart = it.startPosition + start
            val realEnd = it.endPosition + start
            realStart to realEnd
        }
        view.tvPhonemeProContent.underLineColor = colorRed
        view.tvPhonemeProContent.text = currentText
    }

    private fun SpannableString.setColorSpan(@ColorInt color: Int,
                                             start: Int,
                                             end: Int) {
        // INCLUSIVE_EXCLUSIVE means the color extends to text inserted at the span start but not
        // to text inserted at its end.
        setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    }


    /**
     * A score is kept only when its absolute range equals a shown span range exactly; a partial
     * overlap does not count. The filter runs when the sequence is consumed, so curNode is read at
     * that time.
     */
    internal fun Sequence<BellPhonemeProScoreResponse.Score>.filterDisplayed() = filter {
        val pair = it.startPosition + curNode.data.start to it.endPosition + curNode.data.start
        displayKpPosition.contains(pair)
    }

    private fun Sequence<BellPhonemeProScoreResponse.Score>.filterNotDisplayed() = filter {
        val pair = it.startPosition + curNode.data.start to it.endPosition + curNode.data.start
        !displayKpPosition.contains(pair)
    }

    // states 1..5 match the codes returned by toResultCode
    object ChunkState {
        interface StateCallback {
            fun onStateChanged(chunkState: Int)
        }

        /**
         * For example, success true, pronunReference false and notSkippedCorrect true give 3. Once
         * success is true, the four remaining branches cover every combination, so the else branch
         * cannot be reached.
         */
        fun computeState(success: Boolean,
                         pronunReference: Boolean,
                         notSkippedCorrect: Boolean) = when {
            !success -> 1
            pronunReference && notSkippedCorrect -> 2
            !pronunReference && notSkippedCorrect -> 3
            pronunReference && !notSkippedCorrect -> 4
            !pronunReference && !notSkippedCorrect -> 5
            else -> error("Not reach here")
        }

    }

    companion object ResultHelper {
        /**
         * A non-null isCorrect flag decides. Without it, a score of 75 counts as correct and 74 as
         * wrong.
         */
        fun isScoreCorrect(score: BellPhonemeProScoreResponse.Score) = score.isCorrect ?: (score.score >= 75)

        fun filterRight(scores: Sequence<BellPhonemeProScoreResponse.Score>): Sequence<BellPhonemeProScoreResponse.Score> =
            scores.filter { isScoreCorrect(it) }

        fun filterWrong(scores: Sequence<BellPhonemeProScoreResponse.Score>): Sequence<BellPhonemeProScoreResponse.Score> =
            scores.filter { !isScoreCorrect(it) }

        @VisibleForTesting
        fun selectChildNodes(scores: List<BellPhonemeProScoreResponse.Score>,
                             curNode: Node,
                             displayKps: List<Pair<Int, Int>>): List<Node> {
            // Only wrong scores whose absolute range matches a displayed span are kept. The
            // sequence is lazy, so this filter runs again for each child in the loop below.
            val sequence = filterWrong(scores.asSequence()).filter {
                val pair = it.startPosition + curNode.data.start to it.endPosition + curNode.data.start
                pair in displayKps
            }
            val childNodes = mutableListOf<Node>()
            for (childNode in curNode.children) {
                val childNodeStart = childNode.data.start
                val childNodeEnd = childNode.data.end
                var exist = false
                for (score in sequence) {
                    val realStart = score.startPosition + curNode.data.start
                    val realEnd = score.endPosition + curNode.data.start
                    // A child is chosen when a kept score lies fully inside it. For example, with
                    // curNode start 10, a score at 3..6 becomes 13..16: a child at 12..20
                    // qualifies, but one at 14..20 does not. Chosen children keep their original
                    // order.
                    if (realStart >= childNodeStart && realEnd <= childNodeEnd) {
                        exist = true
                        break
                    }

                }
                if (exist) {
                    childNodes.add(childNode)
                }
            }
            return childNodes
        }

        /**
         * The text is split on single spaces, so empty text still gives one piece and counts as a
         * single word.
         */
        fun isSingleWordChunk(node: Node) = node.type == 1 && node.data.spokenText.split(" ").size <= 1

        /**
         * The node must be type 1 and its text must equal its parent's text, ignoring case, after
         * one trailing non-letter, non-digit character is dropped. For example, "Hello world."
         * becomes "Hello world". A node with no parent gives false.
         */
        fun isSentenceChunk(node: Node) = node.parent?.data?.spokenText?.let {
            var textWithoutPunctuation = it
            try {
                // For empty parent text, last() throws. The exception is caught and logged, and
                // the comparison is then made against the empty text.
                if (!Character.isLetterOrDigit(textWithoutPunctuation.last())) {
                    textWithoutPunctuation = textWithoutPunctuation.substring(0, textWithoutPunctuation.length - 1)
                }
            } catch (ex: Exception) {
                PhonemeProLogger.instance.logThrowable(ex, "[isSentenceChunk]")
            }
            node.type == 1 && node.data.spokenText.equals(textWithoutPunctuation, true)
        } ?: false

        /**
         * Queue offers no push-front, so the current items are copied out, the queue is cleared,
         * and the children are added before the old items. The children end up at the head in the
         * given order.
         */
        fun insertNodesToQueueTop(queue: Queue<Node>, children: List<Node>) {
            val original = mutableListOf<Node>()
            original.addAll(queue)
            queue.clear()
            queue.addAll(children)
            queue.addAll(original)
        }

        /**
         * Works the same way as insertNodesToQueueTop, but for one node, which is taken off next.
         */
        fun insertNodeToQueueTop(queue: Queue<Node>, node: Node) {
            val original = mutableListOf<Node>()
            original.addAll(queue)
            queue.clear()
            queue.add(node)
            queue.addAll(original)
        }

        private fun toResultCode(chunkState: Int) = when (chunkState) {
            1 -> "invalid"
            2 -> "right_right"
            3 -> "wrong_right"
            4 -> "right_wrong"
            5 -> "wrong_wrong"
            else -> ""
        }
    }

}
