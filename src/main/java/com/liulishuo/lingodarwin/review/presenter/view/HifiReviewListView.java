/*
 * Callbacks that a hifi review list screen implements: toggle loading, show an empty state, or
 * render a fetched ReviewListHifiModel.
 */
package com.liulishuo.lingodarwin.review.presenter.view;

import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListHifiModel;

public abstract interface HifiReviewListView
{
  public abstract void hideLoading();
  
  public abstract void showEmpty();
  
  public abstract void showLoading();
  
  public abstract void showReviewList(ReviewListHifiModel reviewList);
}
