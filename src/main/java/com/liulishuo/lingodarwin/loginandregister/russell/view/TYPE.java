package com.liulishuo.lingodarwin.loginandregister.russell.view;

import kotlin.Metadata;

@Metadata
enum TYPE {
    LOGIN,
    BIND_MOBILE,
    ONE_TAP
}
