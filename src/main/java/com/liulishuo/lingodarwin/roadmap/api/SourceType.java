package com.liulishuo.lingodarwin.roadmap.api;

/** What a check-in prize comes from: the daily check-in, the weekly target, or a new user's first one. */
public enum SourceType {
    DAILY,
    WEEKLY,
    NEWBIE
}
