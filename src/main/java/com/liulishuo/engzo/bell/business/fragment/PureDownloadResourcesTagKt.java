/*
 * Holds one fixed tag string, PureDownloadResourcesFragment, which getTag returns.
 */
package com.liulishuo.engzo.bell.business.fragment;

public final class PureDownloadResourcesTagKt {
    private static final String TAG = "PureDownloadResourcesFragment";

    public static final String getTag() {
        return TAG;
    }
}
