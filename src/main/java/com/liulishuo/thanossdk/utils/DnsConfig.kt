package com.liulishuo.thanossdk.utils

/**
 * What ShellRunner.exec2 read from a command: its output lines (ipList) and its error lines
 * (backupIpList); both empty until read.
 */
class DnsConfig {
    var ipList: List<String> = emptyList()
    var backupIpList: List<String> = emptyList()
}
