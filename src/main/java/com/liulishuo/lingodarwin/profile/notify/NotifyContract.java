/*
 * View contract for a paged notification list. The implementer supplies its Context and shows
 * loading, the notifications, an empty state, and load-more failure or end-of-data states.
 * bindSubscription hands an RxJava 1 Subscription to the view.
 */
package com.liulishuo.lingodarwin.profile.notify;

import android.content.Context;

import com.liulishuo.lingodarwin.center.base.view.BaseView;
import com.liulishuo.lingodarwin.profile.notify.model.NotifyData;

import java.util.List;

import rx.Subscription;

public abstract interface NotifyContract
{
  public static abstract interface NotifyView
    extends BaseView
  {
    public abstract Context getContext();
    
    public abstract void showNotifications(List<NotifyData> notifications);
    
    public abstract void bindSubscription(Subscription subscription);
    
    public abstract void showLoading();
    
    public abstract void hideLoading();
    
    public abstract void showEmptyView();
    
    public abstract void hideLoadMore();
    
    public abstract void showLoadMoreError();
    
    public abstract void showNoMoreData();
  }
}
