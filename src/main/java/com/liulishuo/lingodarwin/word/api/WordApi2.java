/*
 * Retrofit interface for word endpoints: dictionary lookup (full or brief), paged wordbook fetch
 * by marker, adding and deleting words with a body the caller builds, and sense lookup for the
 * word at an index within a text. Calls return RxJava Observable or Single, and add and delete
 * keep the raw Response so callers can check its status.
 */
package com.liulishuo.lingodarwin.word.api;

import com.liulishuo.vocabulary.api.model.KnowledgePoint;
import com.liulishuo.lingodarwin.word.model.PosEntry;
import com.liulishuo.lingodarwin.word.model.WordBooksModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface WordApi2 {
    @GET("ncc/vocabulary/cambridge/lookup")
    Observable<PosEntry> lookupCambridge(
        @Query("word") String word
    );

    /**
     * The fixed briefOnly query stays in the path, and Retrofit appends the word parameter after
     * it.
     */
    @GET("ncc/vocabulary/cambridge/lookup?briefOnly=true")
    Observable<PosEntry> lookupCambridgeBrief(
        @Query("word") String word
    );

    /**
     * 获取单词本
     */
    @GET("ncc/words?pageSize=100")
    Observable<WordBooksModel> fetchWordBooks(
        @Query("marker") long marker
    );

    @POST("ncc/words")
    Observable<Response<ResponseBody>> addWords(
        @Body RequestBody wordList
    );

    @PUT("ncc/words/delete")
    Observable<Response<ResponseBody>> deleteWords(
        @Body RequestBody wordList
    );

    @GET("ncc/vocabulary/wsd/lookup")
    Single<KnowledgePoint> lookupWordSense(
        @Query("text") String text,
        @Query("index") int index
    );
}
