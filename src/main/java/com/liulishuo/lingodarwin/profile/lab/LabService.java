/*
 * Retrofit interface returning RxJava 2 Singles for the lab list and the speaking training
 * summary.
 */
package com.liulishuo.lingodarwin.profile.lab;

import io.reactivex.Single;

import retrofit2.http.GET;

public abstract interface LabService
{
  @GET("ncc/lab")
  public abstract Single<ListLabResponse> getLabs();
  
  @GET("ncc/lab/speak_training")
  public abstract Single<SpeakTrainingResponse> getSpeakTraining();
}
