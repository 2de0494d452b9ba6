package com.liulishuo.vocabulary.api

import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.model.word.ExploreSearchWordResultModel
import com.liulishuo.lingodarwin.center.model.word.WordExistListModel
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordsModel
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * The vocabulary plugin's contract, registered by PluginRegistry (overlord/vocabulary's
 * VocabularyPlugin). Its members come with the callers that the build holds.
 */
interface PronounceService {
    /** Whether [word] has an oral test (its US phonetic has dictation text). */
    fun checkOralTest(word: String): Observable<Boolean>

    /** The oral test of [word], opened from [source]; [callback] closes its host. */
    fun createWordOralRecordFragment(
        word: String,
        source: String,
        callback: (() -> Unit)?,
        umsActionHost: UmsActionHost?
    ): BaseFragment

    /** The word dialog of the word the user selected in a text (its type [wordType]). */
    fun showWordOralDialog(context: BaseActivity, wordType: Int, wordSelectionInfo: SelectedWord)

    /** The word dialog, its actions counted under [umsCategory]. */
    fun showWordOralDialogWithCategory(
        context: BaseActivity,
        wordType: Int,
        wordSelectionInfo: SelectedWord,
        umsCategory: String
    )

    /**
     * The word dialog of a scored word in [scenario] with its phones ([phoneInfoWrapper]);
     * [onStatusChange] hears how its practice ended.
     */
    fun showWordOralDialogWithPhoneInfo(
        context: BaseActivity,
        wordType: Int,
        wordSelectionInfo: SelectedWord,
        scenario: Int,
        phoneInfoWrapper: PhoneInfoWrapper?,
        onStatusChange: ((PronounceStatus) -> Unit)?
    )

    /**
     * The oral practice of [word] scored [score] with its weakest [phoneInfo], started for
     * [requestCode]; [callback] hears whether it could start.
     */
    fun startWordOralPractice(
        context: BaseActivity,
        wordType: Int,
        word: String,
        score: Int,
        phoneInfo: PhoneInfo,
        requestCode: Int,
        callback: ((Boolean) -> Unit)?
    )

    /** The US phonetic of [word] (empty if it has none). */
    fun getUsPhonetic(word: String): Observable<String>

    /** Adds [word] of [wordType] to the user's word book. */
    fun addWordToWordbook(word: String, wordType: Int): Observable<ResponseBody>

    /** Removes [word] from the user's word book. */
    fun deleteWordFromWordbook(word: String): Observable<ResponseBody>

    /** Whether each of [words] is in the user's word book. */
    fun checkWordsExist(words: String): Single<WordExistListModel>

    /** [word] looked up for the course search: the word and its first brief, both empty if unknown. */
    fun searchWordForExplore(word: String): Single<ExploreSearchWordResultModel>

    /** Opens the detail screen of [word]. */
    fun openWordDetail(activity: BaseActivity, word: String, wordType: Int)

    /** Opens the user's word book (the glossary of collected words). */
    fun openGlossary(context: Context)

    /** Hands the detail screen's intent of [word] to [launcher], which starts it. */
    fun launchWordDetail(activity: BaseActivity, word: String, wordType: Int, launcher: (Intent) -> Unit)

    /** The details of [word] (of [wordType]; [isGroup] as the server takes it) from the server. */
    suspend fun getWordDetail(word: String?, wordType: Int, isGroup: Boolean): WordsModel

    /** The pronunciation card of [wordDetailModel], opened from [sourcePage], shown per [strategy]. */
    fun createWordOralDetailFragment(wordDetailModel: WordDetailModel, sourcePage: Int, strategy: Strategy): BaseFragment
}
