/*
 * Retrofit interface whose only call fetches the achievement badge list as an RxJava 2 Single.
 */
package com.liulishuo.lingodarwin.profile.profile.api;

import com.liulishuo.profile.api.BadgeItem;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

public abstract interface ProfileApi
{
  @GET("ncc/achievements/message")
  public abstract Single<List<BadgeItem>> getBadges();
}
