package com.liulishuo.lingodarwin.profile.lab;

import io.reactivex.z;

import kotlin.Metadata;

import retrofit2.http.GET;

@Metadata
public abstract interface LabService
{
  @GET("ncc/lab")
  public abstract z<ListLabResponse> getLabs();
  
  @GET("ncc/lab/speak_training")
  public abstract z<SpeakTrainingResponse> getSpeakTraining();
}
