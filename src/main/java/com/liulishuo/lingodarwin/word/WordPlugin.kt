/*
 * Registers the word feature as a plugin and exposes a WordApi whose calls forward to word
 * bootstrap, wordbook sync and the located PronounceService. On load it hands ExerciseCallbacks
 * two lambdas, so taps on exercise text reach searchWord and refresh requests reach refreshWords.
 * searchWord checks the tapped range, computes highlight rectangles for the word or phrase, logs a
 * click and shows a WordBriefDialogFragment whose callbacks drive selection highlighting and the
 * caller's audio callback. queryWordExist wraps an RxJava 2 Single lookup in an RxJava 1
 * Observable that emits one Boolean and then completes, or errors.
 */
package com.liulishuo.lingodarwin.word

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.findSpecificCharacterRect
import com.liulishuo.lingodarwin.center.ex.safeCommit
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.center.util.WordSelectionHelper
import com.liulishuo.lingodarwin.exercise.ExerciseCallbacks
import com.liulishuo.lingodarwin.word.fragment.HighlightInfo
import com.liulishuo.lingodarwin.word.fragment.WordBriefDialogFragment
import com.liulishuo.lingodarwin.word.fragment.WordDialogListener
import com.liulishuo.lingodarwin.word.fragment.WordInfo
import com.liulishuo.lingodarwin.word.filter.PositionFilter
import com.liulishuo.vocabulary.api.AudioUrls
import com.liulishuo.lingodarwin.word.filter.WordbookSync
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.vocabulary.api.PronounceService
import io.reactivex.Single
import io.reactivex.functions.Consumer
import rx.Emitter
import rx.Observable
import rx.functions.Action1

class WordPlugin : Plugin {
    override fun onLoad(context: Context) {
        WordBootstrap.init()

        // Every tap that arrives through the exercise binder is tagged as a SESSION source. A
        // fresh WordApiImpl is built per call, which works because the implementation holds no
        // state.
        ExerciseCallbacks.instance.setViewBinder(
            { ctx: Context, view: TextView, word: String, start: Int, end: Int, annotation: String?, sessionId: String?, cb: (Boolean) -> Unit ->
                createWordApi().searchWord(
                    ctx,
                    view,
                    word,
                    start,
                    end,
                    WordApi.ScreenWordSource.SESSION,
                    annotation,
                    sessionId,
                    cb
                )
            }
        )
        ExerciseCallbacks.instance.setOnRefreshWords { createWordApi().refreshWords() }
    }

    override fun getApi(): Any {
        return createWordApi()
    }

    fun createWordApi(): WordApi {
        return WordApiImpl()
    }

    private class WordApiImpl : WordApi {
        override fun logout() {
            WordBootstrap.clearWordData()
        }

        /**
         * A null word does nothing. Otherwise, linking adds the word with the given timeout and
         * unlinking deletes it, each request fired with a bare subscribe so its result is not
         * observed here.
         */
        override fun updateWordCollection(link: Boolean, word: String?, timeout: Int) {
            if (word != null) {
                val pronounceService = ServiceLocator.safeGet(PronounceService::class.java)
                if (link) {
                    pronounceService.addWordToWordbook(word, timeout).subscribe()
                } else {
                    pronounceService.deleteWordFromWordbook(word).subscribe()
                }
            }
        }

        override fun refreshWords() {
            WordbookSync.pullAll(0L)
        }

        override fun openWordDetail(
            from: Activity,
            word: String,
            unitId: Int,
            sectionId: Int,
            wordLists: ArrayList<String>
        ) {
            // Activities that are not a BaseActivity open nothing; only the word is passed on,
            // with 2 as given.
            if (from is BaseActivity) {
                ServiceLocator.safeGet(PronounceService::class.java).openWordDetail(from, word, 2)
            }
        }

        override fun isPositionEnabled(position: String): Boolean {
            return PositionFilter.isNotArrowOrEq(position)
        }

        override fun getPhoneticsUrl(file: String?): String {
            return AudioUrls.toAudioUrl(file)
        }

        /**
         * Login repeats the same initialization that onLoad runs, while logout clears the word
         * data.
         */
        override fun login() {
            WordBootstrap.init()
        }

        override fun searchWord(
            context: Context,
            view: TextView,
            word: String,
            start: Int,
            end: Int,
            source: WordApi.ScreenWordSource,
            annotation: String?,
            sessionId: String?,
            onPlayAudio: ((Boolean) -> Unit)?
        ) {
            // Rejects ranges that are negative, empty or reversed, or that run past the view's
            // text; for example, start 5 and end 5 returns without showing a dialog.
            if (start < 0 || end < 0 || start >= end || end > view.text.length) {
                return
            }
            // The dialog needs a FragmentActivity's fragment manager and lifecycle, so other
            // contexts show nothing.
            if (context !is FragmentActivity) {
                return
            }
            // Splits on single spaces; a word with no spaces gives one element and takes the
            // single-rectangle branch.
            val wordInfoList: List<String> = word.trim().split(" ")
            // A phrase gets one highlight per text line it spans
            val wordFrame: List<HighlightInfo> =
                if (wordInfoList.size > 1) {
                    val wordPositions =
                        ArrayList<Pair<RectF, String>>()
                    wordInfoList.forEachIndexed { index, s ->
                        val space = if (index == 0) 0 else 1
                        // Offsets assume the phrase appears in the view from start with single
                        // spaces. For "ice cream cone" at start 10, index 1 gives prefix "ice" of
                        // length 3, plus 10, plus 1, which is 14, ending at 19; index 2 gives 9 +
                        // 10 + 1 = 20, ending at 24.
                        val currentStart =
                            wordInfoList.subList(0, index).joinToString(" ").length + start + space
                        val currentEnd = currentStart + s.length
                        wordPositions.add(
                            view.findSpecificCharacterRect(
                                currentStart,
                                currentEnd
                            ) to s
                        )
                    }
                    // Words that share a rectangle bottom sit on the same text line. groupBy keeps
                    // first-seen order, so highlights come out line by line in reading order.
                    wordPositions.groupBy { it.first.bottom }
                        .run {
                            val list = ArrayList<HighlightInfo>()
                            entries.forEach { mapEntry ->
                                list.add(
                                    HighlightInfo(
                                        RectF().apply {
                                            // Each line's highlight spans from the first word's
                                            // left and top to the last word's right and takes the
                                            // first word's bottom. Its content is that line's
                                            // words rejoined with spaces.
                                            left = mapEntry.value.first().first.left
                                            top = mapEntry.value.first().first.top
                                            right = mapEntry.value.last().first.right
                                            bottom = mapEntry.value.first().first.bottom
                                        },
                                        mapEntry.value.joinToString(" ") { it.second }
                                    )
                                )
                            }
                            list
                        }
                } else {
                    listOf<HighlightInfo>(
                        HighlightInfo(
                            rectF = view.findSpecificCharacterRect(start, end),
                            content = word
                        )
                    )
                }

            // The click is logged only when the activity hosts UMS actions.
            if (context is UmsActionHost) {
                context.doUmsAction("click_search_word", "word" to word)
            }

            context.lifecycle.safeCommit {
                // The dialog receives the full view text and the original start and end together
                // with the computed highlights.
                val dialog =
                    WordBriefDialogFragment.newInstance(
                        WordInfo(
                            originText = view.text.toString(),
                            word = word,
                            highlightInfo = wordFrame,
                            wordStartIndex = start,
                            wordEndIndex = end
                        ), source, annotation, sessionId
                    )

                dialog.setCallback(object : WordDialogListener {
                    override fun onPositiveClick() {
                        // Confirming reapplies the selection highlight for the same range, and
                        // dismissing clears whatever selection WordSelectionHelper holds.
                        WordSelectionHelper.applyHighlight(context, SelectedWord(word, view, start, end))
                    }

                    override fun onDismiss() {
                        WordSelectionHelper.clearSelection()
                    }

                    override fun onSortChanged() {
                        // The caller's callback gets true when the sort changes and false when the
                        // word is removed; a null callback is skipped.
                        onPlayAudio?.invoke(true)
                    }

                    override fun onWordRemoved() {
                        onPlayAudio?.invoke(false)
                    }
                })

                dialog.show(context.supportFragmentManager, "")
            }
        }

        override fun queryWordExist(word: String?): Observable<Boolean> {
            // DROP backpressure discards values the subscriber has not requested. The checker
            // emits at most one value before it ends.
            return Observable.create(WordExistChecker(word), Emitter.BackpressureMode.DROP)
        }

        class WordExistChecker(private val wordStr: String?) : Action1<Emitter<Boolean>> {
            override fun call(t: Emitter<Boolean>) {
                checkWordExists(t)
            }

            private fun checkWordExists(emitter: Emitter<Boolean>) {
                // A null word is queried as an empty string. The result is true only when a
                // returned entry matches wordStr exactly and is marked as existing; otherwise it
                // is false.
                val isChecked: Single<Boolean> =
                    ServiceLocator.safeGet(PronounceService::class.java).checkWordsExist(wordStr ?: "")
                        .map {
                            (
                                it.words.firstOrNull { it.word == wordStr }?.exist
                                    ?: false
                            )
                        }

                // Errors are logged and then passed on to the emitter.
                isChecked.subscribe(ExistEmitterCallback(emitter), Consumer<Throwable> { e ->
                    ErrorLogger.ERROR_LOGGER.accept(e)
                    emitter.onError(e)
                })
            }

            class ExistEmitterCallback(private val emitter: Emitter<Boolean>) : Consumer<Boolean> {
                override fun accept(t: Boolean) {
                    // onCompleted follows onNext, so the RxJava 1 stream ends after its single
                    // value, as the Single it wraps does.
                    emitter.onNext(t)
                    emitter.onCompleted()
                }
            }

            class ErrorLogger : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    AppLogger.e("RxExtensions", t, "Single2.onError")
                }

                companion object {
                    val ERROR_LOGGER = ErrorLogger()
                }
            }
        }
    }
}
