package com.liulishuo.lingodarwin.share.api

/** Which card a QR code is asked for; [source] is what the server is sent. */
enum class QrCodeSource(val source: String) {
    MILESTONE_REPORT("milestone_report"),
    WEEKLY_REPORT("weekly_report")
}
