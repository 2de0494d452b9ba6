/*
 * Loads a HiFive session's review detail for a session id and turns it into a
 * HiFiveReviewDetailWrap for the detail view. Inside map, the request's model is converted into
 * the wrap, with the helpers below handling videos, vocabularies and expressions. The result is
 * then delivered on the main thread to a BaseSubscriber, which passes the wrap to the view or
 * calls hideLoading on error. The whole chain is handed to the activity through addSubscription.
 */
package com.liulishuo.lingodarwin.review.presenter

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.model.CoreExpressionModel
import com.liulishuo.lingodarwin.review.model.HiFiveReviewDetailModel
import com.liulishuo.lingodarwin.review.model.ReviewDetailModel
import com.liulishuo.lingodarwin.review.model.TextBookItem
import com.liulishuo.lingodarwin.review.model.VocabularyModel

class HiFiveReviewDetailPresenter(
    private val reviewDetailView: ReviewContract.DetailView<HiFiveReviewDetailWrap>,
    private val baseActivity: BaseActivity
) : ReviewContract.MessageView {

    /**
     * Starts the review-detail request for sessionId. A null videos, vocabularies or expressions
     * section stays null in the wrap instead of becoming an empty list.
     */
    override fun showError(sessionId: String) {
        baseActivity.addSubscription(
            DWApi.create(ReviewApi::class.java)
                .getHifiSessionReviewDetail(sessionId)
                .map { model ->
                    HiFiveReviewDetailWrap(
                        model.subscribed,
                        model.label,
                        model.icon,
                        model.name,
                        model.content.videos?.toTextBookItems(),
                        model.content.vocabularies?.map { toVocabularyModel(it) },
                        model.content.expressions?.map { it.toCoreExpression() }
                    )
                }
                .observeOn(Schedulers2.mainThread())
                .subscribe(
                    object : BaseSubscriber<HiFiveReviewDetailWrap>() {
                        // This runs on the main thread because of observeOn above, so the view can
                        // be touched directly.
                        override fun onNext(reviewDetailWrap: HiFiveReviewDetailWrap) {
                            super.onNext(reviewDetailWrap)
                            reviewDetailView.showDetail(reviewDetailWrap)
                            reviewDetailView.showLoading()
                        }

                        // If the request fails or map throws, the view only gets hideLoading and
                        // no detail is shown.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            reviewDetailView.hideLoading()
                        }
                    }
                )
        )
    }

    /**
     * Flattens the first brief into three display parts: part of speech, a single space and
     * content. For example, an empty briefs list yields "", " " and "". Any later briefs are
     * ignored.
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
     * Keeps list order and makes one Video item per element, carrying its url and cover image url.
     * An empty list gives an empty result.
     */
    private fun List<HiFiveReviewDetailModel.Content.Video>.toTextBookItems(): List<TextBookItem> {
        val videoItems = mutableListOf<TextBookItem>()
        forEach {
            videoItems.add(
                TextBookItem.Video(
                    it.url,
                    it.coverImageUrl
                )
            )
        }
        return videoItems
    }

    /**
     * Copies the English and Chinese text across unchanged.
     */
    private fun HiFiveReviewDetailModel.Content.Expression.toCoreExpression() =
        CoreExpressionModel(en, zh)
}
