// Stand-in for the Qiniu 6.x SDK's com.qiniu.io.IO (old IO/PutExtra API, not served): there is no Qiniu
// service here, so an upload reports failure and touches no network.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;

import com.qiniu.auth.Authorizer;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;

public class IO {

    public static void putFile(Context context, Authorizer auth, String key, Uri uri, PutExtra extra, CallBack callback) {
        callback.onFailure(new CallRet(
                new UnsupportedOperationException("Qiniu upload not available: " + key)));
    }
}
