package com.liulishuo.dynamicsoloader;

import java.util.List;

/**
 * Fetches the files of a dynamically loaded library set; the app supplies it (over its own
 * download library) to {@link DynamicSoLoader}.
 */
public interface SoDownloader {

    /**
     * Downloads every item to its {@link DownloadItem#getFilePath()}, then calls
     * {@link Callback#onSuccess()} once; a failed item is reported through
     * {@link Callback#onError(Throwable)}.
     */
    void download(List<DownloadItem> downloadItemList, Callback callback);

    void cancel();

    interface Callback {
        void onSuccess();

        void onError(Throwable e);
    }

    /** One file to fetch: where from, where to, its size in bytes and its MD5 (hex). */
    final class DownloadItem {
        private final String url;
        private final String filePath;
        private final long size;
        private final String md5;

        public DownloadItem(String url, String filePath, long size, String md5) {
            this.url = url;
            this.filePath = filePath;
            this.size = size;
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getSize() {
            return size;
        }

        public String getMd5() {
            return md5;
        }
    }
}
