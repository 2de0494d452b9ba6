/*
 * Maps a word to the URL of its MP3 file on a CDN host that is read once from shared preferences.
 */
package com.liulishuo.lingodarwin.word.filter;

import android.text.TextUtils;

import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences;
import com.liulishuo.lingodarwin.center.util.HashUtilKtKt;

public class AudioUrls {

    private static String cdnHost;

    /**
     * The file name is the first 16 characters of the SHA-1 of the word plus a fixed suffix,
     * lower-cased, under /llsdict/. An empty or null word gives null.
     */
    public static String getAudioUrl(String word) {
        if (!TextUtils.isEmpty(word)) {
            String fileName = HashUtilKtKt.sha1(word + "SALT_PLACEHOLDER").substring(0, 16);
            return String.format("%s/llsdict/%s.mp3", getCdnHost("http://cdn.example"), fileName.toLowerCase());
        }

        return null;
    }

    private static String getCdnHost(String defaultHost) {
        if (cdnHost == null) {
            cdnHost = CommonSharedPreferences.getInstance().getString("cdnHost", defaultHost);
        }

        return cdnHost.startsWith("http://") || cdnHost.startsWith("https://") ? cdnHost : "http://" + cdnHost;
    }
}
