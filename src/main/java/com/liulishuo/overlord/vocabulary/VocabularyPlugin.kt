/*
 * Exposes vocabulary and pronunciation features to the rest of the app through a PronounceService
 * implementation. provideApi returns a new VocabularyApiImpl on each call, and onCreate hands
 * ServiceProvider an AsyncTaskRunner. The implementation's methods do one of three things: launch
 * activities or build fragments for word UI, call the DWApi-created VocabularyService for wordbook
 * requests, or run VocabularyService word-brief lookups. Those lookups are shaped by the small
 * RxJava function and consumer objects further down, which extract US phonetic text, decide
 * whether oral testing is possible, build an explore search result, or open oral practice once the
 * briefs arrive.
 */
package com.liulishuo.overlord.vocabulary

import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.model.word.ExploreSearchWordResultModel
import com.liulishuo.lingodarwin.center.model.word.WordExistListModel
import com.liulishuo.lingodarwin.center.model.word.WordTypeMapper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.overlord.vocabulary.activity.GlossaryActivity
import com.liulishuo.overlord.vocabulary.activity.WordDetailActivity
import com.liulishuo.overlord.vocabulary.activity.WordOralDialogActivity
import com.liulishuo.overlord.vocabulary.activity.WordOralPracticeActivity
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.fragment.WordArgs
import com.liulishuo.overlord.vocabulary.fragment.WordOralDetailFragment
import com.liulishuo.overlord.vocabulary.fragment.WordOralRecordFragment
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider
import com.liulishuo.plugin.Plugin
import com.liulishuo.vocabulary.api.PronounceService
import com.liulishuo.vocabulary.api.PronounceStatus
import com.liulishuo.vocabulary.api.Strategy
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper
import com.liulishuo.vocabulary.api.model.WordCollectRequest
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordsModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class VocabularyPlugin : Plugin {
    override fun onCreate(context: Context) {
        // Runs once per plugin creation and gives ServiceProvider a fresh AsyncTaskRunner.
        ServiceProvider.setImpl(AsyncTaskRunner())
    }

    override fun provideApi(): Any {
        // No instance is cached, so each provideApi call gets its own stateless VocabularyApiImpl.
        return createVocabularyService()
    }

    fun createVocabularyService(): PronounceService {
        return VocabularyApiImpl()
    }

    /**
     * Holds no state; every method either builds its own stream or forwards its arguments to an
     * activity or fragment factory.
     */
    class VocabularyApiImpl : PronounceService {
        override fun checkOralTest(word: String): Observable<Boolean> {
            // With subscribeOn on the network scheduler, the body of
            // OralTestCheckSource.subscribe, which starts the brief lookup, runs there rather than
            // on the caller's thread.
            return Observable.create(OralTestCheckSource(word))
                .subscribeOn(SchedulerProvider.network())
        }

        override fun createWordOralRecordFragment(
            word: String,
            source: String,
            callback: (() -> Unit)?,
            umsActionHost: UmsActionHost?
        ): BaseFragment {
            return WordOralRecordFragment.factory.create(word, source, callback, umsActionHost)
        }

        override fun showWordOralDialog(
            context: BaseActivity,
            wordType: Int,
            wordSelectionInfo: SelectedWord
        ) {
            WordOralDialogActivity.launch(context, wordType, wordSelectionInfo)
        }

        override fun showWordOralDialogWithCategory(
            context: BaseActivity,
            wordType: Int,
            wordSelectionInfo: SelectedWord,
            umsCategory: String
        ) {
            WordOralDialogActivity.launchWithCategory(
                context,
                wordType,
                wordSelectionInfo,
                umsCategory
            )
        }

        override fun showWordOralDialogWithPhoneInfo(
            context: BaseActivity,
            wordType: Int,
            wordSelectionInfo: SelectedWord,
            scenario: Int,
            phoneInfoWrapper: PhoneInfoWrapper?,
            onStatusChange: ((PronounceStatus) -> Unit)?
        ) {
            WordOralDialogActivity.startWordDialog(
                context,
                wordType,
                wordSelectionInfo,
                scenario,
                phoneInfoWrapper,
                onStatusChange
            )
        }

        override fun addWordToWordbook(word: String, wordType: Int): Observable<ResponseBody> {
            // The integer word type is converted through WordTypeMapper before it goes into the
            // request body.
            return DWApi.get(VocabularyService::class.java)
                .addWordToWordbook(WordCollectRequest(word, WordTypeMapper.toWordType(wordType)))
        }

        override fun deleteWordFromWordbook(word: String): Observable<ResponseBody> {
            return DWApi.get(VocabularyService::class.java).deleteWordFromWordbook(word)
        }

        override fun checkWordsExist(words: String): Single<WordExistListModel> {
            return DWApi.get(VocabularyService::class.java).checkWordsExist(words)
        }

        override fun openGlossary(context: Context) {
            GlossaryActivity.start(context)
        }

        override fun openWordDetail(activity: BaseActivity, word: String, wordType: Int) {
            // Passes the fixed values 0, -1 and null for WordDetailActivity's extra parameters;
            // launchWordDetail uses the same values.
            WordDetailActivity.start(activity, word, 0, -1, null, wordType)
        }

        override fun launchWordDetail(
            activity: BaseActivity,
            word: String,
            wordType: Int,
            launcher: (Intent) -> Unit
        ) {
            // Builds the Intent instead of starting the activity, so the caller's launcher decides
            // how it is started, for example through an activity-result launcher.
            val intent = WordDetailActivity.createIntent(activity, word, 0, -1, null, wordType, null)
            launcher(intent)
        }

        override suspend fun getWordDetail(word: String?, wordType: Int, isGroup: Boolean): WordsModel {
            // A null word becomes an empty string through orEmpty before the suspend lookup.
            return VocabularyService.suspendGetWordBriefs(word.orEmpty(), WordTypeMapper.toWordType(wordType), isGroup)
        }

        override fun createWordOralDetailFragment(
            wordDetailModel: WordDetailModel,
            sourcePage: Int,
            strategy: Strategy
        ): BaseFragment {
            // The second and third WordArgs values are fixed to null and 0; only the model, source
            // page and strategy come from the caller.
            return WordOralDetailFragment.newInstance(
                WordArgs(
                    wordDetailModel,
                    null,
                    0,
                    sourcePage,
                    strategy
                )
            )
        }

        override fun searchWordForExplore(word: String): Single<ExploreSearchWordResultModel> {
            // The word type is always the one mapped from 1, and the group flag is true.
            // singleOrError accepts exactly one emission: an empty stream becomes a
            // NoSuchElementException error, and more than one becomes an IllegalArgumentException.
            return VocabularyService.getWordBriefs(
                word,
                WordTypeMapper.toWordType(1),
                true
            )
                .singleOrError()
                .subscribeOn(
                    SchedulerProvider.network()
                )
                .flatMap(
                    WordSearchResultMapper
                )
                .observeOn(
                    SchedulerProvider.main()
                )
        }

        override fun startWordOralPractice(
            context: BaseActivity,
            wordType: Int,
            word: String,
            score: Int,
            phoneInfo: PhoneInfo,
            requestCode: Int,
            callback: ((Boolean) -> Unit)?
        ) {
            // Briefs are fetched with the group flag false on the io scheduler, and results are
            // delivered on the main thread to OralPracticeObserver. The same context is passed
            // both as the activity and as the observer's context.
            VocabularyService
                .getWordBriefs(word, WordTypeMapper.toWordType(wordType), false)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribeWith(
                    OralPracticeObserver(
                        context,
                        word,
                        phoneInfo,
                        score,
                        wordType,
                        requestCode,
                        callback,
                        context
                    )
                )
                .also {
                    // The subscription returned by subscribeWith is handed to the activity's
                    // addDisposable, so the activity keeps a reference to the running request.
                    context.addDisposable(it)
                }
        }

        override fun getUsPhonetic(word: String): Observable<String> {
            // Always uses the type mapped from 1 with the group flag false. No schedulers are set
            // here, so threading is left to the caller.
            return VocabularyService.getWordBriefs(
                word,
                WordTypeMapper.toWordType(1),
                false
            )
                .map(PhoneticTextMapper)
        }
    }

    private object PhoneticTextMapper : Function<WordsModel, String> {
        override fun apply(wordDetail: WordsModel): String {
            // Takes the first word, its first phonetic whose type is "us", and that phonetic's
            // first value. A missing step at any point gives an empty string. For example, an
            // empty words list or a word with only a "uk" phonetic both map to "".
            return wordDetail.words.firstOrNull()
                ?.phonetics
                ?.firstOrNull { it.type == "us" }
                ?.valueList
                ?.firstOrNull() ?: ""
        }
    }

    // Emits the check result once, treating a missing value as false, and completes.
    private class BooleanEmitConsumer(private val emitter: ObservableEmitter<Boolean>) : Consumer<Boolean> {
        override fun accept(result: Boolean?) {
            // A null result is emitted as false. onComplete follows right away, so checkOralTest
            // emits at most one value.
            emitter.onNext(result ?: false)
            emitter.onComplete()
        }
    }

    private object OralTestErrorLogger : Consumer<Throwable> {
        /**
         * Handles lookup failures for checkOralTest by writing them to VocabularyLogger under the
         * VocabularyPlugin tag.
         */
        override fun accept(error: Throwable) {
            VocabularyLogger.logError(
                "VocabularyPlugin",
                error,
                "error when check wordCouldOralTest"
            )
        }
    }

    // A word can be tested orally when its US phonetic has dictation text.
    private object DictTextPredicate : Function<WordsModel, Boolean> {
        override fun apply(wordDetail: WordsModel): Boolean {
            // first() throws NoSuchElementException when words is empty, and that exception goes
            // to the error consumer. takeIf gives null for null or empty dictText, so the result
            // is true only when the text is non-empty.
            return wordDetail
                .words
                .first()
                .getPhoneticsByType("us")
                ?.dictText
                .takeIf { !it.isNullOrEmpty() } != null
        }
    }

    private class OralTestCheckSource(private val word: String) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emm: ObservableEmitter<Boolean>) {
            // The lookup runs inside Observable.create with the group flag true, and its result is
            // forwarded to the outer emitter through BooleanEmitConsumer.
            VocabularyService
                .getWordBriefs(word, WordTypeMapper.toWordType(1), true)
                .map(DictTextPredicate)
                .subscribe(BooleanEmitConsumer(emm), OralTestErrorLogger)
        }
    }

    /**
     * Reacts to the word-brief response of startWordOralPractice by opening
     * WordOralPracticeActivity for a result with the caller's phone info, score, type, request
     * code and callback.
     */
    class OralPracticeObserver(
        private val activity: BaseActivity,
        private val word: String,
        private val phoneInfo: PhoneInfo,
        private val score: Int,
        private val wordType: Int,
        private val requestCode: Int,
        private val callback: ((Boolean) -> Unit)?,
        context: Context
    ) : ModalObserver<WordsModel>(context) {
        override fun onNext(words: WordsModel) {
            super.onNext(words)
            // The local word shadows the field: this.word is the requested string, while word is
            // the first WordDetailModel, or null when the list is empty.
            val word = words.words.firstOrNull()
            // This is null when there is no word or no US phonetic. Both nullable values are
            // passed on unchanged.
            val phoneticsModel = word?.getPhoneticsByType("us")
            WordOralPracticeActivity.startForResult(
                activity,
                this.word,
                word,
                phoneticsModel,
                phoneInfo,
                score,
                wordType,
                requestCode,
                callback
            )
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The failure is logged after ModalObserver's own onError handling has run.
            VocabularyLogger.logError("VocabularyPlugin", e, "error when get word detail")
        }
    }

    /**
     * Adapts each WordsModel into a Single so that searchWordForExplore's flatMap can use it.
     */
    private object WordSearchResultMapper :
        Function<WordsModel, Single<ExploreSearchWordResultModel>> {
        override fun apply(wordModel: WordsModel): Single<ExploreSearchWordResultModel> {
            return toSearchResultSingle(
                wordModel
            )
        }

        private fun toSearchResultSingle(wordModel: WordsModel): Single<ExploreSearchWordResultModel> {
            return Single.create(
                WordSearchResultSource(
                    wordModel
                )
            )
        }

        private class WordSearchResultSource(private val wordsModel: WordsModel) :
            SingleOnSubscribe<ExploreSearchWordResultModel> {
            override fun subscribe(emitter: SingleEmitter<ExploreSearchWordResultModel>) {
                // Calls onSuccess exactly once on every path. With no words, the result is an
                // empty word and an empty description.
                if (wordsModel.words == null || wordsModel.words.isEmpty()) {
                    emitter.onSuccess(
                        ExploreSearchWordResultModel(
                            "",
                            ""
                        )
                    )
                    return
                }
                val word: WordDetailModel = wordsModel.words[0]
                val wordStr: String = word.word
                // If the word has no briefs, the word text is kept and the description is empty.
                if (word.briefs == null || word.briefs.size == 0) {
                    emitter.onSuccess(
                        ExploreSearchWordResultModel(
                            wordStr,
                            ""
                        )
                    )
                    return
                }
                // Only the first brief is used. If pos is "n." and content is "a fruit", the
                // description is "n. a fruit". If pos is null or empty, it is just "a fruit", with
                // no leading space.
                val descriptionStr: String = if (word.briefs[0].pos.isNullOrEmpty()) {
                    word.briefs[0].content
                } else {
                    word.briefs[0].pos + " " + word.briefs[0].content
                }
                emitter.onSuccess(ExploreSearchWordResultModel(wordStr, descriptionStr))
            }
        }
    }
}
