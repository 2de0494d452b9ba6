/*
 * Runs a reducing-pronoun speaking activity: bindProcessTree chains a presentation process and a
 * user-answer process, adding a result process outside quizzes, and on stop posts a finish event
 * followed by the user's answer. onViewCreated looks up the views, attaches the recorder and
 * styles the primary sentence. Once the view has been measured, each group of linked words is
 * found, a line break is put before it, and the shared paint is shrunk until each group fits on
 * one line. Helpers let other code fetch the latest recording or jump back to the answer process.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.ai.phoneme.getLinkOriginPosition
import com.liulishuo.engzo.bell.business.ai.phoneme.splitWords
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.ReducingPronounTag
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.SpanStyler
import com.liulishuo.engzo.bell.business.util.toBuilder
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.ReducingPronounLinkView
import com.liulishuo.engzo.bell.business.widget.SyllableLinkingView
import com.liulishuo.engzo.bell.core.process.ProcessTree

class ReducingPronounFragment : BaseActivityFragment<ReducingPronounData>() {

    /**
     * View references are assigned in onViewCreated, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recorderView: BellAIRecorderView

    lateinit var tipText: TextView

    lateinit var primaryText: ReducingPronounLinkView

    lateinit var secondaryText: TextView

    lateinit var secondaryTextContainer: View

    lateinit var secondaryLinkingDecoration: SyllableLinkingView

    override fun needsRecorder() = true

    override fun needsPlayer() = true

    override fun bindProcessTree(processTree: ProcessTree) {
        val presentationProcess = ReducingPronounPresentationProcess(data, this)
        val userAnswerProcess = ReducingPronounUserAnswerProcess(data, this)
        // Built lazily so the payload is read at finish time, once recordings and the score exist.
        // NONE is used because the value is only read inside the stop listener.
        val userAnswerLazy: Lazy<EpisodeHolder>
        // Quizzes end after the user answers and send that process's own answer; other segments
        // add a result process, and the payload takes its general score.
        if (data.segmentType.isQuiz()) {
            processTree.newChain(presentationProcess)
                .append(userAnswerProcess)
            userAnswerLazy = lazy(LazyThreadSafetyMode.NONE) { userAnswerProcess.buildAnswer() }
        } else {
            val resultProcess = ReducingPronounResultProcess(data, this)
            processTree.newChain(presentationProcess)
                .append(userAnswerProcess)
                .append(resultProcess)
            userAnswerLazy = lazy(LazyThreadSafetyMode.NONE) {
                // The three lists are mapped from getResults() in the same order, so index i in
                // each refers to the same recording.
                ScorePayload(
                    data.activityId,
                    data.activityType.value,
                    data.segmentType.value,
                    userAnswerProcess.getResults().map { it.requestId },
                    userAnswerProcess.getResults().map { it.buildQiniuAudioUrl() },
                    userAnswerProcess.getResults().map {
                        it.scoreSuccess
                    },
                    resultProcess.generalScore
                )
            }
        }
        // The stop listener posts the finish event before the answer event, and that is also when
        // the lazy answer is first built.
        processTree.addStopListener {
            val eventLogger = ProcessorHolder.lazyProcessor.value
            eventLogger.post(FinishActivityEvent(data.finishActivityEventId))
            eventLogger.post(UserAnswerEvent(userAnswerLazy.value))
        }
    }

    override fun getLayoutId() = BellResources.Layout2.fragment_reducing_pronoun

    override fun getRecorderConfig(): BaseLogger = ReducingPronounTag.instance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorderView = view.findViewById(BellResources.Id.recorderView)
        tipText = view.findViewById(BellResources.Id.tipText)
        primaryText = view.findViewById(BellResources.Id.primaryText)
        secondaryText = view.findViewById(BellResources.Id.secondaryText)
        secondaryTextContainer = view.findViewById(BellResources.Id.secondaryTextContainer)
        secondaryLinkingDecoration =
            view.findViewById(BellResources.Id.secondaryLinkingDecoration)
        recorderView.attachRecorder(recorder, getRecorderConfig())
        setupPrimaryText(view)
    }

    private fun setupPrimaryText(view: View) {
        val inactiveNormalColor = ContextCompat.getColor(
            requireContext(),
            BellResources.ColorRes.bell_cc_cyan_1
        )
        val inactivePracticeColor = ContextCompat.getColor(
            requireContext(),
            BellResources.ColorRes.bell_green
        )
        primaryText = view.findViewById(BellResources.Id.primaryText)
        // 40sp is converted to pixels with the current display metrics before being handed to the
        // view.
        primaryText.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            40f,
            resources.displayMetrics
        )
        // If the font resource is missing, the error is logged and the view keeps its current font
        // instead of crashing.
        try {
            primaryText.fontRes = BellResources.Font.font_family_gilroy_medium
        } catch (e: Resources.NotFoundException) {
            getRecorderConfig().logThrowable(e, "set font")
        }
        // The cyan color is passed for the first and third slots and green for the second.
        primaryText.linkColor =
            ReducingPronounLinkView.LinkColor(
                inactiveNormalColor,
                inactivePracticeColor,
                inactiveNormalColor
            )

        // Deferred with post so the view has been measured; splitIntoLines uses view.width as the
        // layout width and would otherwise get 0.
        primaryText.post {
            val richText = data.richText
            val position = data.richText.getLinkOriginPosition()
            val words = splitWords(richText)
            // Returns the text with breaks inserted before link groups, plus one line index per
            // group; both feed the parser and the line spacing below.
            val split = splitIntoLines(
                words,
                position,
                richText,
                primaryText
            )
            val parser = RichTextParser.parse(split.first)

            primaryText.textColor =
                ContextCompat.getColor(
                    requireContext(),
                    BellResources.ColorRes.lls_white
                )
            split.second.forEach {
                primaryText.setLineSpacingExtra(it.toInt(), 10)
            }
            // Each link from the parsed text becomes a triple whose third value is always 0.
            primaryText.setChildPosition(parser.linkingPositions.map { Triple(it.first, it.second, 0) })
        }
    }

    private fun splitIntoLines(
        syllables: List<Pair<Int, Int>>,
        positions: List<Pair<Int, Int>>,
        text: CharSequence,
        view: ReducingPronounLinkView
    ): Pair<String, ArrayList<Int>> {
        // < startSylIndex, endSylIndex >
        val realPositions = ArrayList<Array<Pair<Int, Int>>>()

        // Maps each link's character pair to the word ranges holding its two ends; for words
        // (0,4),(5,8) and link (3,5), range becomes [(0,4),(5,8)].
        positions.forEach { position ->
            val range = Array(2) { 0 to 0 }
            syllables.forEach { syl ->
                when {
                    // The branches are exclusive, so a word holding both ends fills only range[0];
                    // an end that matches no word stays (0,0).
                    position.first >= syl.first && position.first <= syl.second -> {
                        range[0] = syl
                    }
                    position.second >= syl.first && position.second <= syl.second -> {
                        range[1] = syl
                    }
                    else -> {
                    }
                }
            }
            realPositions.add(range)
        }

        val multiWords = ArrayList<List<Pair<Int, Int>>>()

        // Throws when the text has no link at all.
        if (realPositions.isEmpty()) {
            throw IllegalArgumentException("没有找到连读存在")
        } else if (realPositions.size >= 2) {
            // 处理3连读
            var i = 0
            // Chains links whose second word is the next link's first word: with (A,B),(B,C), i=0
            // matches and adds A,B,C, i becomes 1, and the loop ends with one group [A,B,C].
            while (i + 1 < realPositions.size) {
                val words = ArrayList<Pair<Int, Int>>()
                while (i + 1 < realPositions.size) {
                    val current = realPositions[i]
                    val next = realPositions[i + 1]
                    // Pairs are compared field by field, so the two words must have the same start
                    // and end.
                    if (current[1].first != next[0].first || current[1].second != next[0].second) {
                        break
                    }
                    words.add(current[0])
                    words.add(current[1])
                    words.add(next[1])
                    i++
                }
                if (words.isNotEmpty()) {
                    multiWords += words
                }
                // 当前位置的两元素连读
                if (i < realPositions.size - 1) {
                    multiWords += ArrayList<Pair<Int, Int>>().apply {
                        add(realPositions[i][0])
                        add(realPositions[i][1])
                    }
                }
                i++
            }
        } else {
            // With one link, it becomes the only group.
            multiWords += listOf(realPositions[0][0], realPositions[0][1])
        }

        val firstSylStartingLine = ArrayList<Int>()
        val splitText = StringBuilder(text)
        // Each group is handled in order, using its first word's start and its last word's end as
        // character offsets.
        multiWords.forEach { word ->
            val startIndex = word.first().first
            val endIndex = word.last().second
            if (startIndex > 0) {
                // One character is swapped for one newline, so offsets into splitText stay equal
                // to those into text for every later group.
                splitText.replace(startIndex - 1, startIndex, "\n")
            }
            var layout = buildStaticLayout(view.width, view.paint, text, startIndex, endIndex)
            // Each pass lowers the paint size by 1sp and rebuilds the layout. The paint belongs to
            // the view, so the smaller size carries over to later groups and to the view itself.
            while (layout.lineCount > 1) {
                view.paint.textSize = view.paint.textSize - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    1f,
                    resources.displayMetrics
                )
                layout = buildStaticLayout(view.width, view.paint, text, startIndex, endIndex)
            }
            // Stores the line index the fitted layout reports for the group's start offset.
            firstSylStartingLine.add(layout.getLineForOffset(startIndex))
        }
        return splitText.toString() to firstSylStartingLine
    }

    fun buildStaticLayout(
        width: Int,
        paint: TextPaint,
        text: CharSequence,
        startSyllableIndex: Int,
        endSyllableIndex: Int
    ): StaticLayout {
        // API 23 and later use StaticLayout.Builder; older versions use the deprecated
        // constructor. Both lay out only text[start, end) centered, with spacing multiplier 1.0,
        // no extra spacing and padding included.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, startSyllableIndex, endSyllableIndex, paint, width)
                .apply {
                    setAlignment(Layout.Alignment.ALIGN_CENTER)
                    setLineSpacing(0f, 1.0f)
                }.build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text,
                startSyllableIndex,
                endSyllableIndex,
                paint,
                width,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0f,
                true
            )
        }
    }

    /**
     * Looks up the user-answer process by name and returns its newest result. It throws if the
     * process has another type or has no results yet.
     */
    fun getUserRecording(): RecordResult2 {
        return (processTree.getProcess<BaseProcess>(
            "ReducingPronounUserAnswerProcess"
        ) as ReducingPronounUserAnswerProcess).getResults().last()
    }

    /**
     * Logs, then hands the process tree the given id in a one-element array, together with the
     * same process name getUserRecording looks up.
     */
    fun jumpBackToPractice(id: String) {
        getRecorderConfig().debug("will jump back to practice")
        processTree.switchProcess(
            arrayOf(id),
            "ReducingPronounUserAnswerProcess"
        )
    }

    /**
     * Styles spans as 20%-white text.
     */
    fun createSpannableBuilder(richText: RichTextParser): SpanStyler {
        // Converts the parsed rich text to a styler and sets its primary color before returning
        // it.
        return richText.toBuilder().apply {
            setPrimaryColor(BellResources.ColorRes.lls_white_20)
        }
    }
}
