/*
 * Retrofit interface for question and answer inquiries, with each call returned as an RxJava 1
 * Observable. Two GET calls fetch a question or an answer by an id string placed into the URL
 * path. Two POST calls send a request object as the body: one posts a reply and returns an Answer,
 * and the other marks an answer as useful and returns the raw response body without parsing it.
 */
package com.liulishuo.lingodarwin.profile.inquire.api;

import com.liulishuo.lingodarwin.profile.inquire.model.Answer;
import com.liulishuo.lingodarwin.profile.inquire.model.AnswerReplyRequest;
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAnsweringData;
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAskingData;
import com.liulishuo.lingodarwin.profile.inquire.model.UsefulFeedbackRequest;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public abstract interface InquireService
{
  
  @GET("ncc/inquire/question/{questionID}")
  public abstract Observable<InquireAnsweringData> getInquireQuestion(@Path("questionID") String questionID);
  
  @GET("ncc/inquire/answer/{answerID}")
  public abstract Observable<InquireAskingData> getInquireAnswer(@Path("answerID") String answerID);
  
  @POST("ncc/inquire/reply")
  public abstract Observable<Answer> replyAnswer(@Body AnswerReplyRequest request);
  
  @POST("ncc/inquire/set_useful")
  public abstract Observable<ResponseBody> setAnswerUseful(@Body UsefulFeedbackRequest request);
}
