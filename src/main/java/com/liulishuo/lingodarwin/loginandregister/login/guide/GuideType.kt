package com.liulishuo.lingodarwin.loginandregister.login.guide

/**
 * Which guide a user gets after signing in. Save points and parcels keep it by its ordinal.
 */
enum class GuideType {
    NEW_USER,
    PT_INTERRUPT,
    PT_INTERRUPT_MANUAL,
    RECORD_PERMISSION_DENIED,
    RECORD_SKIP,
    DISK_INSUFFICIENT,
    PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED,
    PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED,
    PORTRAIT_COLLECTED_DARWIN_EXPIRED,
    PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED,
    FINISHED_GUIDE
}
