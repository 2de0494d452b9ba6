package com.liulishuo.share.qq;

import android.content.Context;

/**
 * The QQ share as the app's share helpers create it: QQShareHandler's share to QQ friends and
 * Qzone, under the name they use.
 */
public class QqShare extends QQShareHandler {

    public QqShare(Context context) {
        super(context);
    }
}
