package com.liulishuo.thanossdk.network.report

/**
 * Why a network diagnosis was not started.
 */
enum class NetworkReportError {
    BUSY,
    TOO_FREQUENTLY
}
