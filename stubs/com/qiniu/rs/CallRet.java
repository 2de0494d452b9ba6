// Stand-in for the Qiniu 6.x SDK's com.qiniu.rs.CallRet (old IO/PutExtra API, not served): the outcome of a call.
package com.qiniu.rs;

public class CallRet {
    private final Exception exception;

    public CallRet(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
