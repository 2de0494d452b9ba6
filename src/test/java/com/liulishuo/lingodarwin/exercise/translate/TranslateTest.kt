/*
 * Builds a Chinese-to-English translate activity with four hint words and two reference answers,
 * inflates fragment_translate by hand and wires its views into a TranslateInputView. The first
 * test follows the answer from the edit text through TranslateAnswerAgent, whose
 * TranslateScoreService records the scoring model and returns a fixed failing result, then through
 * TranslatePrepareAgent for the verdict and upload models, and back into the view's exit and
 * timeout steps for the feedback. The second test gives the exit step a grammar correction whose
 * span has a start but no end, and checks the typed text stays and the submit stays hidden.
 */
package com.liulishuo.lingodarwin.exercise.translate

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2ETranslate
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.translate.score.C2ETranslateScoreModel
import com.liulishuo.lingodarwin.exercise.translate.score.CorrectionSpan
import com.liulishuo.lingodarwin.exercise.translate.score.ErrorInfo
import com.liulishuo.lingodarwin.exercise.translate.score.Grammar
import com.liulishuo.lingodarwin.exercise.translate.score.Start
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreResult
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreService
import com.liulishuo.lingodarwin.exercise.translate.score.WordPair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.Observable
import java.util.concurrent.TimeUnit

/**
 * Translate as the session reads it and as its screen plays it: the sentence and its first three
 * crux words show, the typed text is sent with the exercise's references for scoring, the score
 * result's flag judges it, a failing score lists the missed word pairs under the references, and
 * an empty answer is uploaded without translation details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslateTest {

    // As the exercise screen does when it comes and goes.
    @Before
    fun setUp() {
        ImplHolder.release()
    }

    @After
    fun tearDown() {
        ImplHolder.release()
    }

    /**
     * Four hints, to compare against the three shown, and two reference answers.
     */
    private fun translate(): TranslateData {
        val activity = Activity.Builder().id(13L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.C2E_TRANSLATE)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.C2E_TRANSLATE)
                .c2e_translate(C2ETranslate.Builder().text("我想休息").hint(listOf("want", "rest", "I", "now"))
                    .answers(listOf("I want to rest.", "I'd like to rest.")).build())
                .build()).build())
            .build()
        // The translate names no asset ids, so an empty asset map is passed.
        val data = ActivityDataFactory.toActivityData(activity, HashMap<String, Asset>())
        assertEquals(ActivityData.ActivityDataType.C2E_TRANSLATE, data.activityDataType)
        return data.lesson as TranslateData
    }

    @Test
    fun theTranslationIsScoredJudgedShownAndUploaded() {
        val data = translate()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_translate, null)
        activity.setContentView(root)
        // The view takes each part of the inflated layout separately plus the lesson; it fills
        // tip_text and word_text while being built, as the checks right after show.
        val view = TranslateInputView(root.findViewById(R.id.edit_text_layout), root.findViewById(R.id.edit_text),
            root.findViewById(R.id.tip_text), root.findViewById(R.id.word_text), root.findViewById(R.id.submit),
            root.findViewById(R.id.feedback), root.findViewById(R.id.other_answer_layout),
            root.findViewById(R.id.other_tips_layout), root.findViewById(R.id.other_omit_layout),
            root.findViewById(R.id.answer_reference), data)
        assertEquals("我想休息", root.findViewById<TextView>(R.id.tip_text).text.toString())
        // Crux label, then "want", "rest" and "I" joined by a full-width comma; "now", the fourth
        // hint, is left out.
        assertEquals(activity.getString(R.string.translate_crux) + "want，rest，I",
            root.findViewById<TextView>(R.id.word_text).text.toString())

        var sent: C2ETranslateScoreModel? = null
        // correct is false, the next two fields are null, one missed WordPair and a score of 5,
        // which reappears on the upload.
        val failing = TranslateScoreResult(false, null, null, listOf(WordPair("休息", "rest")), 5)
        // Keeps the model it is asked to score for the comparison below and answers at once with
        // the failing result.
        val service = object : TranslateScoreService {
            override fun score(model: C2ETranslateScoreModel): Observable<TranslateScoreResult> {
                sent = model
                return Observable.just(failing)
            }
        }
        val agent = TranslateAnswerAgent(view, view, data, null, service) { false }
        val submit = root.findViewById<View>(R.id.submit)
        // Text in the edit field is expected to show the submit.
        root.findViewById<TextView>(R.id.edit_text).text = "I want rest"
        assertEquals(View.VISIBLE, submit.visibility)
        // toBlocking().single() takes exactly one emission, which Observable.just gives at once.
        val scored = agent.createAnswerObservable(TranslateTextAnswer("I want rest")).toBlocking().single()
            as TranslateProcessedAnswer
        // Compared by equality: typed text, source sentence, both references, the crux words and
        // an empty list.
        assertEquals(C2ETranslateScoreModel("I want rest", "我想休息", data.answers, data.cruxWords, emptyList()), sent)

        val judge = TranslatePrepareAgent(object : AgentHolder {}, ActivityConfig())
        assertTrue(judge.evaluate(scored) is AnswerResult.Incorrect<*>)
        // Only the result's correct flag decides: the same failing result with correct = true is
        // Correct, even for the answer "x".
        assertTrue(judge.evaluate(TranslateProcessedAnswer("x", failing.copy(correct = true))) is AnswerResult.Correct<*>)

        // Exit and timeout are both subscribed before idling, so their posted UI work runs in one
        // pass.
        view.observeExit(scored).subscribe()
        view.observeTimeout().subscribe()
        shadowOf(Looper.getMainLooper()).idle()
        val omitted = root.findViewById<LinearLayout>(R.id.other_omit_layout)
        assertEquals(View.VISIBLE, omitted.visibility)
        // A missed WordPair row shows the source word, a space and the English word.
        assertEquals("休息 rest", omitted.getChildAt(0).findViewById<TextView>(R.id.answer_text).text.toString())
        // Two reference answers give three children here; the test fixes this count without
        // checking each one.
        assertEquals(3, root.findViewById<LinearLayout>(R.id.other_answer_layout).childCount)

        // The empty answer comes first, so the two upload models are told apart by position.
        val uploaded = judge.createTargets(listOf(
            OutputHelperModel(TranslateProcessedAnswer("", TranslateScoreResult.empty()), false),
            OutputHelperModel(scored, false)))
        // An empty answer leaves c2eTranslate null on its AnswerModel.
        assertNull((uploaded[0] as AnswerModel).c2eTranslate)
        assertEquals(5, (uploaded[1] as AnswerModel).c2eTranslate.score)
        // correctedText is uploaded as an empty string for this result, whose second field is
        // null.
        assertEquals("", (uploaded[1] as AnswerModel).c2eTranslate.correctedText)
    }

    @Test
    fun aPartlyWrongResultShowsWithoutTheSubmitButtonWhenACorrectionHasNoEnd() {
        val data = translate()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_translate, null)
        activity.setContentView(root)
        val view = TranslateInputView(root.findViewById(R.id.edit_text_layout), root.findViewById(R.id.edit_text),
            root.findViewById(R.id.tip_text), root.findViewById(R.id.word_text), root.findViewById(R.id.submit),
            root.findViewById(R.id.feedback), root.findViewById(R.id.other_answer_layout),
            root.findViewById(R.id.other_tips_layout), root.findViewById(R.id.other_omit_layout),
            root.findViewById(R.id.answer_reference), data)
        val submit = root.findViewById<View>(R.id.submit)
        val editText = root.findViewById<TextView>(R.id.edit_text)
        editText.text = "I want rest"
        assertEquals(View.VISIBLE, submit.visibility)

        // One grammar error whose correction range has a start and no end.
        val grammar = Grammar(ErrorInfo(listOf(CorrectionSpan(null, Start(2, 0, 0))), listOf("want to"), "verb", null, null))
        val partlyWrong = TranslateProcessedAnswer("I want rest", TranslateScoreResult(false, "I want to rest", listOf(grammar), null, 8))
        view.observeExit(partlyWrong).subscribe()
        // Two seconds of looper time let the exit step's delayed UI work finish.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // The typed text stays as entered; the correction is not written into the field.
        assertEquals("I want rest", editText.text.toString())
        assertEquals(View.GONE, submit.visibility)

        view.observeTimeout().subscribe()
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // The timeout step afterwards leaves the submit hidden too.
        assertEquals(View.GONE, submit.visibility)
    }
}
