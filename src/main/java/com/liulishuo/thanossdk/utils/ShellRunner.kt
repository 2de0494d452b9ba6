/*
 * Runs a shell command and returns its output as a DnsConfig, with standard output lines in ipList
 * and standard error lines in backupIpList. Read or stream failures are swallowed, leaving the
 * affected field as DnsConfig sets it.
 */
package com.liulishuo.thanossdk.utils

import java.io.BufferedReader
import java.io.Closeable
import java.io.InputStreamReader

class ShellRunner {
    companion object {
        fun exec2(commands: Array<String>): DnsConfig {
            val p = Runtime.getRuntime().exec(commands)
            return readOutput(p)
        }

        private fun readOutput(process: Process): DnsConfig {

            val config = DnsConfig()


            // Standard output is read to its end before standard error is opened, so the call
            // blocks until the process closes its output.
            val outputBr: BufferedReader? = try {
                BufferedReader(InputStreamReader(process.inputStream))
            } catch (e: Throwable) {
                null
            }
            try {
                outputBr?.let {
                    config.ipList = it.readLines()
                }
            } catch (e: Throwable) {
            }
            var errorBr: BufferedReader? = null
            try {
                errorBr = BufferedReader(InputStreamReader(process.errorStream))
                config.backupIpList = errorBr.readLines()
            } catch (e: Throwable) {
            }
            // Readers are closed only after both reads, and close errors are ignored.
            outputBr?.run { closeQuietly(this) }
            errorBr?.run { closeQuietly(this) }
            return config
        }

        private fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (ignore: Throwable) {
            }
        }
    }
}
