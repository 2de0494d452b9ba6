/*
 * Asks for confirmation before network work when the connection is neither Wi-Fi nor reported
 * invalid: it shows a non-cancelable dialog and returns false, and the caller continues from the
 * listener on the positive button. On Wi-Fi or NET_INVALID it returns true at once, without a
 * dialog.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.liulishuo.brick.util.NetWorkHelper;
import com.liulishuo.overlord.corecourse.R;

public class NetworkDialogHelper {
    public static boolean checkNetworkAndConfirm(Context context, int positiveTextId, int negativeTextId, DialogInterface.OnClickListener listener) {
        NetWorkHelper.NetWorkType netWorkType = NetWorkHelper.getNetworkType(context);
        if (netWorkType != NetWorkHelper.NetWorkType.NET_WIFI && netWorkType != NetWorkHelper.NetWorkType.NET_INVALID) {
            new AlertDialog.Builder(context, 5).setMessage(R.string.network_check_message)
                    .setPositiveButton(positiveTextId, listener)
                    .setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only closes the dialog; the caller gets no
                            // callback for it.
                            dialog.dismiss();
                        }
                    }).setCancelable(false)
                    .create().show();
            return false;
        }
        return true;
    }
}
