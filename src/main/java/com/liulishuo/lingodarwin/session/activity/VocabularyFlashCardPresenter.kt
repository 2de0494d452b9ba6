/*
 * Builds and shows a summary of a vocabulary flash card session. observePerformance first asks
 * whether a sync is needed. If so, it fetches flash card data for each event stream and turns each
 * result into a list of cards with buildPerformance. It then waits for badge loading and shows the
 * result on the main thread. After a result is shown, the stored performance and cached event for
 * id 1L are deleted. The only shared mutable state is the local subscription, which connect fills
 * in so that the no-sync branch can detach from the source.
 */
package com.liulishuo.lingodarwin.session.activity

import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.session.cache.CacheDatabase
import com.liulishuo.lingodarwin.session.model.RightTitle
import com.liulishuo.lingodarwin.session.model.SessionModelHolder
import com.liulishuo.lingodarwin.session.model.SessionRepository
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCard
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardModel
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardPerformance
import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardItem
import com.liulishuo.lingodarwin.session.model.WrongTitle
import com.liulishuo.lingodarwin.session.model.event.CCEvents
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.profile.api.BadgeItem
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

@VisibleForTesting
class VocabularyFlashCardPresenter(private val view: VocabularyFlashCardView, private val baseActivity: BaseActivity) {
    /**
     * Created lazily on first use and shared by the card fetch and the badge load.
     */
    private val repository: SessionRepository by lazy { SessionModelHolder.INSTANCE.createModel() }

    fun observePerformance() {
        val connectable = PerformanceIdConverter.isNeedSyncSessionPerformance(1L)
                .subscribeOn(Schedulers2.db())
                .observeOn(Schedulers2.computation())
                .publish()
        // The source is published and connected after switchMap subscribes, so no emission is
        // missed; the subscription handle lets the no-sync branch tear it down.
        var subscription: Subscription? = null

        // The chain is registered with the activity before connect is called at the end, so the
        // subscriber is attached before the published source starts emitting.
        baseActivity.addSubscription(
                connectable.switchMap { isNeedSync ->
                    if (isNeedSync) {
                        PerformanceIdConverter.getEvents(true, 1L)
                    } else {
                        // With no sync, the stream ends without a result and onNext never runs, so
                        // the loading view is hidden here.
                        subscription?.unsubscribe()
                        view.hideLoading()
                        Observable.empty<CCEvents>()
                    }
                }.observeOn(Schedulers2.network())
                .flatMap { ccEvents ->
                    RxJavaInterop.toV1Observable(repository.fetchVocabularyFlashCards(ccEvents.key, ccEvents).toFlowable())
                }.map {
                    buildPerformance(it)
                }.flatMap { performance ->
                    RxJavaInterop.toV1Single(loadAchievements().map {
                        performance
                    }).toObservable()
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<VocabularyFlashCardPerformance>() {
                    override fun onStart() {
                        super.onStart()
                        view.showLoading()
                    }

                    // On failure the loading view is not hidden here; runWhenReady gets an empty
                    // block.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.runWhenReady { }
                    }

                    override fun onNext(performance: VocabularyFlashCardPerformance) {
                        super.onNext(performance)
                        // The cleanup runs on the io scheduler and is not awaited, so the
                        // performance is shown without waiting for both deletes to finish.
                        Completable.merge(
                                PerformanceIdConverter.deletePerformance(1L),
                                Completable.fromAction { CacheDatabase.deleteEvent(1L) }
                        ).subscribeOn(Schedulers2.io())
                                .subscribe(ActionSubscriber())
                        view.showPerformance(performance)
                    }
                }))
        connectable.connect { subscription = it }
    }

    @VisibleForTesting
    fun buildPerformance(vocabularyFlashCardModel: VocabularyFlashCardModel): VocabularyFlashCardPerformance {
        val groups = mutableListOf<VocabularyFlashCardItem>()

        vocabularyFlashCardModel
                .summarize
                .unrecognizedWords
                ?.let {
                    val unrecognizedSize = it.size
                    groups.add(WrongTitle(unrecognizedSize))

                    groups += it.mapIndexed { index, vocabulary ->
                        val briefBuilder = StringBuilder()
                        // Each brief adds "pos content " with a trailing space, so briefs (n,
                        // apple) and (v, eat) give "n apple v eat ". Null briefs give an empty
                        // string.
                        vocabulary.wordBriefs?.forEach {
                            briefBuilder.append(it.pos)
                            briefBuilder.append(" ")
                            briefBuilder.append(it.content)
                            briefBuilder.append(" ")
                        }
                        val word = vocabulary.word
                        val brief = briefBuilder.toString()
                        // Marks only the final card of its own group, so each group has its own
                        // last card.
                        val isLast = it.lastIndex == index
                        VocabularyFlashCard(word, brief, false, isLast)
                    }
                }

        // Only a null list reaches this branch; an empty list already added WrongTitle(0) above.
        if (vocabularyFlashCardModel.summarize.unrecognizedWords == null) {
            groups.add(WrongTitle(0))
        }

        vocabularyFlashCardModel
                .summarize
                .recognizedWords
                ?.let {
                    val recognizedSize = it.size
                    groups.add(RightTitle(recognizedSize))
                    groups += it.mapIndexed { index, vocabulary ->
                        val briefBuilder = StringBuilder()
                        vocabulary.wordBriefs?.forEach {
                            briefBuilder.append(it.pos)
                            briefBuilder.append(" ")
                            briefBuilder.append(it.content)
                            briefBuilder.append(" ")
                        }
                        val word = vocabulary.word
                        val brief = briefBuilder.toString()
                        val isLast = it.lastIndex == index
                        VocabularyFlashCard(word, brief, true, isLast)
                    }
                }

        if (vocabularyFlashCardModel.summarize.recognizedWords == null) {
            groups.add(RightTitle(0))
        }

        return VocabularyFlashCardPerformance(groups, vocabularyFlashCardModel.studyTime)
    }

    /**
     * Badges are fetched on io and then handled on the main thread, because createShareTask is a
     * view call. A non-empty list waits for the share task with 300 and then emits the list; an
     * empty list is emitted at once.
     */
    private fun loadAchievements(): Single<List<BadgeItem>> = repository.getBadgeItems()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .flatMap { list ->
                if (list.isNotEmpty()) {
                    view.createShareTask(list, 300).map {
                        list
                    }
                } else Single.just(list)
            }
}
