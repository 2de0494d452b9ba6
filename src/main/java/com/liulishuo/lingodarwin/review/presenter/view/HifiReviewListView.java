package com.liulishuo.lingodarwin.review.presenter.view;

import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListHifiModel;

import kotlin.Metadata;

/**
 * showEmpty is a separate state from showReviewList.
 */
@Metadata
public abstract interface HifiReviewListView
{
  public abstract void hideLoading();
  
  public abstract void showEmpty();
  
  public abstract void showLoading();
  
  public abstract void showReviewList(ReviewListHifiModel reviewList);
}
