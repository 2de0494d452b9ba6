package com.liulishuo.thanossdk.callback

import thanos.OSType

/**
 * Lets the app drop a message before it is written; true means filtered out. One form per kind of
 * message that ThanosApiImpl writes (log, error, metric); each sees the client meta first.
 */
interface LogFilter {
    fun shouldFilter(
        appId: String?, deviceId: String?, appVersion: String?, osType: OSType?, osVersion: String?,
        deviceModel: String?, userLogin: String?,
        level: Int, message: String, tmGmtoff: Int?, line: Int, tag: String, fileName: String, funcName: String
    ): Boolean = false

    fun shouldFilter(
        appId: String?, deviceId: String?, appVersion: String?, osType: OSType?, osVersion: String?,
        deviceModel: String?, userLogin: String?,
        domain: String, code: Int, errorDescription: String
    ): Boolean = false

    fun shouldFilter(
        appId: String?, deviceId: String?, appVersion: String?, osType: OSType?, osVersion: String?,
        deviceModel: String?, userLogin: String?,
        domain: String, action: String, value: Double, timestampUsec: Long, attributes: Map<String, String>
    ): Boolean = false
}
