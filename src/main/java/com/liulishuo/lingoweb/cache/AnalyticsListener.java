/*
 * Receives analytics events in reduced form: failures arrive as preformatted text, and success
 * events carry elapsed time, with only downloads adding the URL and byte size.
 */
package com.liulishuo.lingoweb.cache;

public interface AnalyticsListener {

    void onDownloadSuccess(String url, Long size, long duration);
    void onDownloadError(String url, String error);
    void onResourceFromZipError(String url, String error);

    void onFetchConfigSuccess(long duration);
    void onApplyPatchSuccess(long duration);
    void onFetchPackageSuccess(long duration);

    void onFetchConfigError(String error);
    void onFetchPackageError(String error);
    void onApplyPatchError(String error);
}
