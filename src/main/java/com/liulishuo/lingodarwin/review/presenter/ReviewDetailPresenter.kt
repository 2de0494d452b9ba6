/*
 * Loads a standard session's review detail and maps it into a ReviewDetailWrap with textbook
 * items, vocabularies, knowledge points and the containZhText and reviewValid flags. The
 * conversion happens inside map, using buildTextBookItems and the two helpers below. The result is
 * observed on the main thread and passed to the detail view, while errors lead to hideLoading. The
 * class is open and its converters are public for testing.
 */
package com.liulishuo.lingodarwin.review.presenter

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.model.KnowledgePointModel
import com.liulishuo.lingodarwin.review.model.ReviewDetailModel
import com.liulishuo.lingodarwin.review.model.VocabularyModel

open class ReviewDetailPresenter(
    private val reviewDetailView: ReviewContract.DetailView<ReviewDetailWrap>,
    private val baseActivity: BaseActivity
) : ReviewContract.MessageView {

    /**
     * A null preblock, vocabularies or knowledgePoints section stays null in the wrap. Only
     * non-null sections are converted.
     */
    override fun showError(sessionId: String) {
        baseActivity.addSubscription(
            DWApi.create(ReviewApi::class.java)
                .getSessionReviewDetail(sessionId)
                .map { model ->
                    ReviewDetailWrap(
                        model.label,
                        model.icon,
                        model.name,
                        model.content.preblock?.let { buildTextBookItems(it) },
                        model.content.vocabularies?.map { toVocabularyModel(it) },
                        model.content.knowledgePoints?.map { toKnowledgePointModel(it) },
                        model.containZhText,
                        model.reviewValid
                    )
                }
                .observeOn(Schedulers2.mainThread())
                .subscribe(
                    object : BaseSubscriber<ReviewDetailWrap>() {
                        // Called on the main thread after observeOn, with the fully converted
                        // wrap.
                        override fun onNext(reviewDetailWrap: ReviewDetailWrap) {
                            super.onNext(reviewDetailWrap)
                            reviewDetailView.showDetail(reviewDetailWrap)
                            reviewDetailView.showLoading()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            reviewDetailView.hideLoading()
                        }
                    }
                )
        )
    }

    /**
     * Uses only the first brief, and substitutes empty strings for a missing part of speech or
     * content.
     */
    @VisibleForTesting
    fun toVocabularyModel(vocabulary: ReviewDetailModel.Content.Vocabulary) = VocabularyModel(
        vocabulary.word,
        listOf(
            vocabulary.briefs?.getOrNull(0)?.pos ?: "",
            " ",
            vocabulary.briefs?.getOrNull(0)?.content ?: ""
        )
    )

    /**
     * A null examples list becomes an empty list, so the model always receives a list. Title and
     * proficiency pass through unchanged.
     */
    @VisibleForTesting
    fun toKnowledgePointModel(knowledgePoint: ReviewDetailModel.Content.KnowledgePoint) = KnowledgePointModel(
        knowledgePoint.title,
        knowledgePoint.examples?.map { it.example } ?: emptyList(),
        knowledgePoint.proficiency
    )
}
