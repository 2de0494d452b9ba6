package com.liulishuo.lingodarwin.corona.streaming.data.zego;

import kotlin.Metadata;

@Metadata
public enum InitStatus {
    WAIT_TO_INIT,
    INITED_SUCCESS,
    INITED_FAILED
}
