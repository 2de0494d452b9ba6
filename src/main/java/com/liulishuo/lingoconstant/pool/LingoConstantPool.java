package com.liulishuo.lingoconstant.pool;

import com.liulishuo.lingodarwin.center.config.ApiHost;

/**
 * The app's server addresses by name. Bell's server is the setting
 * {@code lingodarwin.bell.baseUrl} (see {@link ApiHost}).
 */
public final class LingoConstantPool {
    private LingoConstantPool() {
    }

    /** The bell (pronunciation course) server. */
    public static String getBellBaseUrl() {
        return ApiHost.getBellUrl();
    }

    /** The bell server's online config (A/B experiments of the course). */
    public static String getBellConfigUrl() {
        return ApiHost.getBellUrl() + "bell/config";
    }

    /** The zip of bell's pronoun sounds, on the bell server. */
    public static String getBellPronounSoundsZipUrl() {
        return ApiHost.getBellUrl() + "bell/pronoun_sounds.zip";
    }

    /** The version of bell's mouth-detection model (its files' zip and hashes), on the bell server. */
    public static String getBellMouthVersion() {
        return ApiHost.getBellUrl() + "bell/mouth_model/version";
    }

    /** The bell scorer's streaming (web socket) address: the scorer server. */
    public static String getBellScoreUrl() {
        return ApiHost.getScorerUrl();
    }

    /**
     * The course package that the scholarship dialog's "buy again" purchases: the setting
     * {@code lingodarwin.scholarship.buyAgainPackageId}; unset it is 0 (no package).
     */
    public static int getScholarshipBugAgainPackageId() {
        return Integer.getInteger("lingodarwin.scholarship.buyAgainPackageId", 0);
    }
}
