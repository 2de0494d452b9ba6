package com.liulishuo.engzo.bell.business.common;

@kotlin.Metadata
public enum AssetState {
    ALL_DOWNLOADED,
    PARTIAL_DOWNLOADED,
    NOT_DOWNLOADED
}
