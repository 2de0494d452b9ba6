/*
 * Scores a learner's translation of a Chinese sentence. Each string the answer state emits goes to
 * submitText. An empty string becomes a processed answer with an empty score at once; any other
 * string is wrapped as a TranslateTextAnswer and handed to the base submit flow. That flow calls
 * createAnswerObservable, which sends the text and the exercise's reference data to the scoring
 * service and wraps the reply. The start and stop hooks tie the entity's loading and empty signals
 * to retryByTrigger.
 */
package com.liulishuo.lingodarwin.exercise.translate

import androidx.annotation.VisibleForTesting
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.RetryableListener
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ProcessAnswerSubmitAgent
import com.liulishuo.lingodarwin.exercise.translate.score.C2ETranslateScoreModel
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreResult
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreService
import rx.Observable

/**
 * The scoring service defaults to one built by DWApi, and a fake service can be passed in here
 * instead.
 */
class TranslateAnswerAgent(
        private val answerEntity: ReactiveState<String>,
        processAnswerEntity: RetryableListener,
        private val translateData: TranslateData,
        soundEffectManager: SoundEffectManager?,
        private val translateScoreService: TranslateScoreService = DWApi.getInstance().create(TranslateScoreService::class.java),
        // By default the answer fails when there is no network
        isNeedFail: () -> Boolean = { !NetWorkHelper.isNetworkAvailable(AppContext.getApp()) }
) : ProcessAnswerSubmitAgent(answerEntity, processAnswerEntity, isNeedFail, soundEffectManager) {

    override val name = "translate_answer_agent"

    init {
        // The subscription starts at construction, so every string the entity emits from then on
        // is submitted, including repeats of the same text.
        answerEntity.subscribe {
            submitText(it)
        }
    }

    // The reference answers, crux words and score points all come from translateData, so the score
    // depends on the exercise as well as the text.
    override fun createAnswerObservable(answer: Answer): Observable<Answer> {
        // The cast assumes submitText was the only caller of submitAnswer; any other Answer type
        // throws ClassCastException here.
        return translateScoreService.score(C2ETranslateScoreModel(
                (answer as TranslateTextAnswer).answer,
                translateData.chineseSentence,
                translateData.answers,
                translateData.cruxWords,
                translateData.scorePoints))
                .map { result: TranslateScoreResult ->
                    TranslateProcessedAnswer((answer as TranslateTextAnswer).answer, result)
                }
    }

    override fun onAnswerStart() {
        // Converts the entity's loading signal to a Completable and runs it through retryByTrigger
        // when answering starts.
        answerEntity.observeLoading()
                .toCompletable()
                .retryByTrigger()
    }

    override fun onAnswerStop() {
        answerEntity.observeEmpty()
                .toCompletable()
                .retryByTrigger()
    }

    // An empty answer is emitted right away with an empty score instead of being sent for scoring
    @VisibleForTesting
    fun submitText(answer: String) {
        // dispatchAnswer skips submitAnswer, so an empty string makes no scoring request.
        if (answer.isEmpty()) {
            dispatchAnswer(TranslateProcessedAnswer(answer, TranslateScoreResult.empty()))
        } else {
            super.submitAnswer(TranslateTextAnswer(answer))
        }
    }
}
