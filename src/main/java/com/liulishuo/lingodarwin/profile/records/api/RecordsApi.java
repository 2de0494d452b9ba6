/*
 * Retrofit declarations for one dialog's records, returned as RxJava 1 Observables:
 * fetchDialogRecords reads them page by page, and deleteDialogRecord removes one by id.
 */
package com.liulishuo.lingodarwin.profile.records.api;

import com.google.gson.JsonElement;
import com.liulishuo.lingodarwin.profile.records.model.RecordsPageModel;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RecordsApi {
    @GET("user_activities/dialogs/{id}")
    Observable<RecordsPageModel> fetchDialogRecords(@Path("id") String id, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The same path as the fetch, but with DELETE; the raw JSON reply is handed back without being
     * mapped to a model.
     */
    @DELETE("user_activities/dialogs/{id}")
    Observable<JsonElement> deleteDialogRecord(@Path("id") String id);
}
