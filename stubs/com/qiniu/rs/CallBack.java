// Stand-in for the Qiniu 6.x SDK's com.qiniu.rs.CallBack (old IO/PutExtra API, not served): upload progress and result.
package com.qiniu.rs;

public abstract class CallBack {
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onFailure(CallRet ret);
}
