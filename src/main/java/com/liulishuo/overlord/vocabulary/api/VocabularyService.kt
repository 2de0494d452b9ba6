/*
 * Declares the Retrofit endpoints for wordbook pages, adding and deleting words, word lookup,
 * phonics and experiment lookups, plus helpers that wrap the lookup call. The helpers get the
 * service from DWApi.getService, request one AtlasWord and convert it with AtlasWordConverter into
 * a WordsModel holding one item. A 404 from the lookup becomes an empty WordsModel, and other
 * failures reach the caller. The Rx helpers do this with mapper and fallback objects, and the
 * suspend helper uses try/catch.
 */
package com.liulishuo.overlord.vocabulary.api

import com.liulishuo.lingodarwin.center.model.word.WordExistListModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.vocabulary.utils.AtlasWordConverter
import com.liulishuo.vocabulary.api.model.ABResponseModel
import com.liulishuo.vocabulary.api.model.AtlasWord
import com.liulishuo.vocabulary.api.model.LexyResultModel
import com.liulishuo.vocabulary.api.model.PhonicsExplain
import com.liulishuo.vocabulary.api.model.WordCollectRequest
import com.liulishuo.vocabulary.api.model.WordbookPageModel
import com.liulishuo.vocabulary.api.model.WordsModel
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VocabularyService {

    @GET("wordbook/items")
    fun getWordbookItems(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sortType") sortType: Int
    ): Observable<WordbookPageModel>

    @GET("words/queried_histories")
    fun getQueriedHistories(
        @Query("sortType") sortType: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<WordbookPageModel>

    @POST("wordbook/item")
    fun addWordToWordbook(
        @Body request: WordCollectRequest
    ): Observable<ResponseBody>

    /**
     * When the caller leaves them out, needRecord is sent as false, type as 1 and briefOnly as
     * false; the companion helpers choose type 1 or 2.
     */
    @GET("ncc/vocabulary/cambridge/lookup")
    fun getAtlasWord(
        @Query("word") word: String,
        @Query("source") source: Int,
        @Query("needRecord") needRecord: Boolean = false,
        @Query("type") type: Int = 1,
        @Query("briefOnly") briefOnly: Boolean = false
    ): Observable<AtlasWord>

    /**
     * This sends the same request as getAtlasWord, but as a suspend call that returns the body
     * directly and throws HttpException on a non-2xx status.
     */
    @GET("ncc/vocabulary/cambridge/lookup")
    suspend fun suspendGetAtlasWord(
        @Query("word") word: String,
        @Query("source") source: Int,
        @Query("needRecord") needRecord: Boolean = false,
        @Query("type") type: Int = 1,
        @Query("briefOnly") briefOnly: Boolean = false
    ): AtlasWord

    @GET("words/lexy_result")
    fun getLexyResult(): Single<LexyResultModel>

    @DELETE("wordbook/item")
    fun deleteWordFromWordbook(
        @Query("word") word: String
    ): Observable<ResponseBody>

    /**
     * The parameter is named content, but Retrofit sends it as the single "words" query value.
     */
    @GET("wordbook/exist")
    fun checkWordsExist(
        @Query("words") content: String
    ): Single<WordExistListModel>

    @GET("words/phonics_explain")
    fun getPhonicsExplain(@Query("phonics") phonics: String): Observable<PhonicsExplain>

    @GET("commercial_ab")
    fun getCommercialAb(
        @Query("uid") uid: String,
        @Query("experimentId") experimentId: String,
        @Query("channel") channel: String
    ): Observable<ABResponseModel>

    companion object {
        // This uses type 1 and the caller's needRecord: a found word gives a one-item list and a
        // 404 gives an empty list. Because the fallback rethrows inside onErrorReturn, RxJava
        // passes other errors downstream wrapped in a CompositeException together with the
        // original error.
        fun getWordBriefs(word: String, source: Int, needRecord: Boolean): Observable<WordsModel> {
            return DWApi.getService(VocabularyService::class.java)
                .getAtlasWord(word, source, needRecord, type = 1, briefOnly = false)
                .map(LookupWordsMapper)
                .onErrorReturn(LookupNotFoundFallback)
        }

        // This uses type 2 with needRecord and briefOnly left false, then maps the result and
        // handles a 404 the same way getWordBriefs does.
        fun getWords(word: String, source: Int): Observable<WordsModel> {
            return DWApi.getService(VocabularyService::class.java)
                .getAtlasWord(word, source, type = 2)
                .map(BriefLookupWordsMapper)
                .onErrorReturn(BriefNotFoundFallback)
        }

        // Unlike the Rx form, non-HTTP errors and non-404 statuses reach the caller unwrapped.
        suspend fun suspendGetWordBriefs(
            word: String,
            source: Int,
            needRecord: Boolean
        ): WordsModel {
            return try {
                val atlasWord = DWApi.getService(VocabularyService::class.java)
                    .suspendGetAtlasWord(word, source, needRecord, type = 1, briefOnly = false)
                WordsModel(listOf(AtlasWordConverter.toWordDetailModel(atlasWord)))
            } catch (throwable: HttpException) {
                // A 404 means the word is unknown: answer with an empty result.
                if (throwable.code() == 404) {
                    WordsModel(listOf())
                } else {
                    throw throwable
                }
            }
        }

        private object LookupWordsMapper : Function<AtlasWord, WordsModel> {
            override fun apply(t: AtlasWord): WordsModel = toWordsModel(t)
            private fun toWordsModel(atlasWord: AtlasWord): WordsModel {
                return WordsModel(listOf(AtlasWordConverter.toWordDetailModel(atlasWord)))
            }
        }

        private object LookupNotFoundFallback : Function<Throwable, WordsModel> {
            override fun apply(t: Throwable): WordsModel = toEmptyOnNotFound(t)
            private fun toEmptyOnNotFound(throwable: Throwable): WordsModel {
                // The as? cast yields null for non-HTTP errors such as IO failures, so the
                // comparison fails and those errors are rethrown too.
                if ((throwable as? HttpException)?.code() == 404) {
                    return WordsModel(listOf())
                } else {
                    throw throwable
                }
            }
        }

        // This converts exactly as LookupWordsMapper does; getWords uses it for its type 2
        // lookups.
        private object BriefLookupWordsMapper : Function<AtlasWord, WordsModel> {
            override fun apply(t: AtlasWord): WordsModel = toWordsModel(t)
            private fun toWordsModel(atlasWord: AtlasWord): WordsModel {
                return WordsModel(listOf(AtlasWordConverter.toWordDetailModel(atlasWord)))
            }
        }

        // This applies the same 404-to-empty rule as LookupNotFoundFallback to the getWords
        // stream.
        private object BriefNotFoundFallback : Function<Throwable, WordsModel> {
            override fun apply(t: Throwable): WordsModel = toEmptyOnNotFound(t)
            private fun toEmptyOnNotFound(throwable: Throwable): WordsModel {
                if ((throwable as? HttpException)?.code() == 404) {
                    return WordsModel(listOf())
                } else {
                    throw throwable
                }
            }
        }
    }
}
