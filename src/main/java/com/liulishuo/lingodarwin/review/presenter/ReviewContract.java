/*
 * Groups two view callbacks. DetailView toggles loading and receives a detail wrapper of a
 * ReviewDetailBaseWrap subtype, and MessageView shows an error string.
 */
package com.liulishuo.lingodarwin.review.presenter;

public abstract interface ReviewContract
{
  public static abstract interface DetailView<T extends ReviewDetailBaseWrap>
  {
    public abstract void hideLoading();
    
    public abstract void showDetail(T detailWrap);
    
    public abstract void showLoading();
  }
  
  public static abstract interface MessageView
  {
    public abstract void showError(String errorMsg);
  }
}
