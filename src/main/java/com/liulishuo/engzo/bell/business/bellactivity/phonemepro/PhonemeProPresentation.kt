/*
 * Shows the current practice node from a queue shared with the other processes in the chain. It
 * colours the whole root sentence so that only the node's character range stands out, with
 * matching colours for the IPA phonemes underneath. It then hands control on to
 * startInterruptibly, first playing the node's sample audio when the node type is not 0. A
 * single-word chunk at the head of the queue is swapped for its first child before anything is
 * drawn, so the highlight covers that word rather than the chunk.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.util.px
import java.util.Queue

class PhonemeProPresentation(
    private val queue: Queue<Node>,
    private val data: BellPhonemeProData,
    private val view: PhonemeProView
) : ActivityProcess<BellPhonemeProData>(data) {

    /**
     * Built by createId so that PhonemeProView.startPractice can switch back to this process using
     * the same string.
     */
    override val id: String = createId(data)

    override fun startActivity() {
        // An empty queue means there is nothing left to present, so the tree is stopped before any
        // view is touched.
        if (queue.isEmpty()) {
            PhonemeProLogger.instance.d("[onShow] queue is empty, processTree finish")
            view.stopTree()
            return
        }
        // peek leaves the node at the head of the queue, and only the single-word branch below
        // changes the queue.
        var node = queue.peek()
        PhonemeProLogger.instance.d("[onShow] $node")
        if (BellPhonemeProResultProcess.isSingleWordChunk(node)) {
            PhonemeProLogger.instance.d("[onShow] single word chunk(${node.data.rich})")
            if (node.children.isEmpty()) {
                PhonemeProLogger.instance.d("[onShow] single word chunk haven't word")
            } else {
                // The chunk is polled off and its first child is put at the queue top in its
                // place, so the rest of the chain sees the word and not the chunk. A chunk with no
                // children stays and is shown as is.
                queue.poll()
                node = node.children.first()
                BellPhonemeProResultProcess.insertNodeToQueueTop(queue, node)
                PhonemeProLogger.instance.d("[onShow] replaced $node")
            }
        }
        // Scroll position, halo and recorder widget are reset because this runs again for every
        // node in the same views.
        view.requireView().findViewById<ScrollView>(BellResources.Id.slPhonemePro).smoothScrollTo(0, 0)
        view.halo?.visibility = View.VISIBLE
        view.halo?.reset()
        view.requireView().findViewById<BellAIRecorderView>(BellResources.Id.recorderView)?.reset()
        val tip = view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProTip)
        tip.visibility = View.VISIBLE
        val tvPhonemeProFeedback =
            view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProFeedback)
        val skip = view.requireView().findViewById<TextView>(BellResources.Id.skip)
        tvPhonemeProFeedback.visibility = View.INVISIBLE
        skip.visibility = View.INVISIBLE
        // Always the root node's full text, so the whole sentence stays on screen and the node
        // only decides which range is highlighted.
        val text = data.rootNode.data.richText

        //使用node.start，node.end标记高亮部分，其余部分使用灰色，中间的分隔符使用白色
        val outsideColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.white_alpha_10_percent)
        val activeColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.bell_cc_cyan_1)
        val inactiveColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.bell_cc_cyan_1_10)
        val spannable = SpannableStringBuilder(text).apply {
            // Existing colour spans are captured before the two outside spans are added, so the
            // recolouring loop below never touches those new spans.
            val lastSpans = getSpans(0, length, ForegroundColorSpan::class.java)
            val start = node.data.start
            val end = node.data.end
            // Both bounds must lie in 0..text.length for setSpan. The return exits startActivity
            // itself, since apply is inlined, and it leaves the tree stopped with nothing drawn.
            if (start < 0 ||
                start > text.length ||
                end < 0 ||
                end > text.length
            ) {
                PhonemeProLogger.instance.e("$id range invalid")
                view.stopTree()
                return
            }
            // Text before start and after end is dimmed. With start 0 or end equal to the length,
            // that span is empty.
            setSpan(ForegroundColorSpan(outsideColor), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(
                ForegroundColorSpan(outsideColor),
                end,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            //原有的颜色span：在高亮范围内的用activeColor，其余用inactiveColor
            lastSpans.forEach {

                fun Any.top() = getSpanStart(this)

                fun Any.bottom() = getSpanEnd(this)

                val lastStart = it.top()
                val lastEnd = it.bottom()
                // Only a span lying fully inside the node range turns active. With start 4 and end
                // 9, a span at 5..8 becomes activeColor, while a span at 2..6 becomes
                // inactiveColor because it crosses the boundary.
                val useColor = if (lastStart >= start && lastEnd <= end) {
                    activeColor
                } else {
                    inactiveColor
                }
                setSpan(
                    ForegroundColorSpan(useColor),
                    lastStart,
                    lastEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        val tvContent =
            view.requireView().findViewById<PhonemeBlowTextWidgetView>(BellResources.Id.tvPhonemeProContent)
        val primaryTextColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.lls_white)
        val inactiveSubTextColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.white_alpha_10_percent)
        val activeSubTextColor =
            ContextCompat.getColor(view.requireContext(), BellResources.ColorRes2.lls_white_30)
        tvContent.primaryTextColor = primaryTextColor
        tvContent.primaryTextSize = 24f
        tvContent.text = spannable
        // Phonemes use the same full-containment test against the node range as the text spans,
        // but with the dimmer sub-text colours.
        tvContent.phonemes = data.ipas.map {
            PhonemeBlowTextWidgetView.Phoneme(
                start = it.start,
                end = it.end,
                text = it.text,
                color = if (it.start >= node.data.start && it.end <= node.data.end) {
                    activeSubTextColor
                } else {
                    inactiveSubTextColor
                }
            )
        }
        tvContent.subTextSize = 18f
        tvContent.spacePrimaryWithSub = 4f
        tvContent.setFont(BellResources.Font.font_family_gilroy_medium)
        tvContent.setSubFont(BellResources.Font.ipa)
        tvContent.underLineColor = Color.TRANSPARENT
        arrayListOf(tip, tvContent).showTransAni(
            0f,
            (-25).px
        )

        // The callback continues the flow. A node with type other than 0 changes the tip and plays
        // its sample audio, and startInterruptibly runs only when playback ends. A type 0 node
        // starts right away.
        wordSearchableInjector.attachSearch(tvContent, node.data.start, node.data.end, DELAY) {
            if (node.type != 0) {
                tip.setText(BellResources.BellStrings.bell_listen_to_sample_record)
                view.player.playSingleMedia(
                    PathPlayableSource(node.data.audioPath),
                    onEnd = {
                        startInterruptibly()
                    }
                )
            } else {
                startInterruptibly()
            }
        }
        // Skip is offered only for nodes with a non-zero type and restarts the whole practice.
        // Otherwise the listener is cleared so a stale one from an earlier node can't fire.
        if (node.type != 0) {
            skip.visibility = View.VISIBLE
            skip.setOnClickListener {
                view.restart()
            }
        } else {
            skip.visibility = View.INVISIBLE
            skip.setOnClickListener(null)
        }
    }

    override fun onFinish() {
        // The tip is put back to the read guide, because the sample-audio path above may have
        // replaced its text.
        view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProTip)
            .setText(BellResources.BellStrings.bell_read_guide)
        super.onFinish()
    }

    companion object {

        /**
         * Passed to attachSearch as its delay argument.
         */
        private const val DELAY = 500L

        fun createId(data: BellPhonemeProData) =
            "BellPhonemeProPresentation_${data.activityId}"
    }
}
