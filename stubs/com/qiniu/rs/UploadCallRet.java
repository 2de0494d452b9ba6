// Stand-in for the Qiniu 6.x SDK's com.qiniu.rs.UploadCallRet (old IO/PutExtra API, not served): a finished upload.
package com.qiniu.rs;

public class UploadCallRet extends CallRet {
    public UploadCallRet() {
        super(null);
    }
}
