/*
 * Pings an address with a one-second timeout, either once or count times in a row, and folds the
 * repeated results into PingStats. pingRepeatedly counts every attempt as sent and each failed one
 * as an error. Over the successful ones only, it sums timeTaken and tracks its minimum and
 * maximum.
 */
package com.liulishuo.lingodarwin.course.assets.ping

import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.stealthcopter.networktools.ping.PingStats
import java.net.InetAddress

class Pinger {

    companion object {
        /**
         * Returns only after the ping answers or the 1000 ms timeout passes, so the calling thread
         * blocks.
         */
        fun ping(address: InetAddress): PingResult {
            val pingInfo = Ping.onAddress(address)
                .setTimeOutMillis(1000)
                .doPing()
            return pingInfo
        }

        fun pingRepeatedly(address: InetAddress, count: Int): PingStats {
            // A count of zero or less throws IllegalArgumentException.
            require(count > 0)

            var sentTimes: Long = 0
            var errorTimes: Long = 0
            // The value -1 means no successful ping yet; if every ping fails, min and max stay -1
            // and duration stays 0.
            var minSpeed: Float = -1F
            var maxSpeed: Float = -1F
            var duration: Float = 0F

            var i = count
            while (i > 0) {
                val pingInfo = ping(address)
                sentTimes++

                // 统计出错情况
                if (pingInfo.hasError()) {
                    errorTimes++
                } else {
                    pingInfo.let {
                        // 统计时长
                        duration += it.timeTaken

                        // 统计最大值
                        if (maxSpeed == -1F || it.timeTaken > maxSpeed) {
                            maxSpeed = it.timeTaken
                        }

                        // 统计最小值
                        if (minSpeed == -1F || it.timeTaken < minSpeed) {
                            minSpeed = it.timeTaken
                        }
                    }
                }

                i--

                try {
                    Thread.sleep(0)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            return PingStats(address, sentTimes, errorTimes, duration, minSpeed, maxSpeed)
        }
    }
}
