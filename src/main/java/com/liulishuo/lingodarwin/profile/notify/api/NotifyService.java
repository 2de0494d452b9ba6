/*
 * Retrofit interface returning RxJava 1 Observables for unread notification info and for pages of
 * notifications.
 */
package com.liulishuo.lingodarwin.profile.notify.api;

import com.liulishuo.lingodarwin.profile.notify.model.NotifyPage;
import com.liulishuo.lingodarwin.profile.notify.model.NotifyUnreadInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public abstract interface NotifyService
{
  @GET("ncc/notification/unread")
  public abstract Observable<NotifyUnreadInfo> getUnreadInfo();
  
  /**
   * Retrofit drops a query parameter whose value is null, so a null marker is left out of the URL.
   */
  @GET("ncc/notification")
  public abstract Observable<NotifyPage> getNotifications(@Query("marker") String marker, @Query("pageSize") int pageSize, @Query("msgType") int msgType);
}
