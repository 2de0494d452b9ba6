/*
 * Local download status of a set of assets: all present, some present, or none.
 */
package com.liulishuo.engzo.bell.business.common;

public enum AssetState {
    ALL_DOWNLOADED,
    PARTIAL_DOWNLOADED,
    NOT_DOWNLOADED
}
