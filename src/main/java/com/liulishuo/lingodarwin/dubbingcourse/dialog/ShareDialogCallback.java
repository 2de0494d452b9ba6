/*
 * Receives share-dialog events: show, close, retry, and the ShareApi.ShareChannel handed to
 * onShareChannelSelected.
 */
package com.liulishuo.lingodarwin.dubbingcourse.dialog;

import com.liulishuo.lingodarwin.share.api.ShareApi;

public abstract interface ShareDialogCallback
{
  public abstract void onClose();
  
  public abstract void onRetry();
  
  public abstract void onShareChannelSelected(ShareApi.ShareChannel shareChannel);
  
  public abstract void onShow();
}
