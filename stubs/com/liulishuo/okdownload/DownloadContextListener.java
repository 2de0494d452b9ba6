// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): the end of each
// task of a DownloadContext, then the end of all of them.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownloadContextListener {
    void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount);

    void queueEnd(DownloadContext context);
}
