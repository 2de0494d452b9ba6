/*
 * Calling release() asks the uploader companion to prefetch an S3 token, then logs that the
 * prefetch was requested.
 */
package com.liulishuo.lingodarwin.app.startup;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.lifecycle.Releasable;
import com.liulishuo.lingodarwin.center.uploader.DWUploader;

public class NeedAuthPreFetcher implements Releasable {
    @Override
    public void release() {
        DWUploader.Companion.preFetchS3Token();
        AppLogger.log("NeedAuthPreFetcher", "preFetchS3Token");
    }
}
