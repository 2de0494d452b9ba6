/*
 * Retrofit GET endpoints that fetch selected answers for a question and selected questions for an
 * activity and course type, returned as RxJava 2 Singles.
 */
package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.lingodarwin.session.model.remote.SelectedAnswer;
import com.liulishuo.lingodarwin.session.model.remote.SelectedQuestion;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InquireApi {
    /**
     * The id is sent as the questionID query parameter.
     */
    @GET("ncc/inquire/selected_answers")
    Single<List<SelectedAnswer>> getSelectedAnswers(@Query("questionID") String questionId);

    @GET("ncc/inquire/selected_questions")
    Single<ArrayList<SelectedQuestion>> getSelectedQuestions(@Query("activityID") String activityId, @Query("courseType") int courseType);
}
