// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): why a task that had
// a breakpoint downloads from the beginning again.
package com.liulishuo.okdownload.core.cause;

public enum ResumeFailedCause {
    /** The partly downloaded file is gone. */
    FILE_NOT_EXIST,
    /** The file on disk does not match the breakpoint. */
    INFO_DIRTY,
    /** The server did not answer the range request with 206. */
    RESPONSE_NOT_RESUMABLE
}
