package com.liulishuo.lingodarwin.profile.records;

import kotlin.Metadata;

@Metadata
public interface PlayerCallback {
    int getTotalCount();

    int getPageSize();
}
