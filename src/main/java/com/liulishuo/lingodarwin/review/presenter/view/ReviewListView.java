package com.liulishuo.lingodarwin.review.presenter.view;

import androidx.annotation.StringRes;

import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListModel;

import kotlin.Metadata;

@Metadata
public abstract interface ReviewListView
{
  public abstract void hideLoading();
  
  /**
   * A null errorRes is accepted, since the default-argument path below passes null.
   */
  public abstract void showLoadError(@StringRes Integer errorRes);
  
  public abstract void showLoading();
  
  public abstract void showReviewList(ReviewListModel reviewList);
  
  /**
   * Support for calling showLoadError with its argument omitted.
   */
  @Metadata
  public static final class DefaultImpls
  {
    /**
     * Bit 0 of mask set means the caller omitted errorRes, so null is passed. A non-null superCall
     * is rejected.
     */
    public static void showLoadError(ReviewListView view, Integer errorRes, int mask, Object superCall)
    {
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadError");
      }
      view.showLoadError((mask & 0x1) != 0 ? null : errorRes);
    }
  }
}
