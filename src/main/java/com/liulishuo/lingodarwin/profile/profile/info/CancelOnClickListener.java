/*
 * Shared dialog listener that cancels the dialog on any click, whichever button was pressed.
 */
package com.liulishuo.lingodarwin.profile.profile.info;

import android.content.DialogInterface;

final class CancelOnClickListener
  implements DialogInterface.OnClickListener
{
  public static final CancelOnClickListener CANCEL_LISTENER = new CancelOnClickListener();
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
