package com.liulishuo.lingodarwin.course.assets.ping

import com.d.a.a.b_2
import com.d.a.a.c
import java.net.InetAddress

class Pinger {

    companion object {
        fun ping(address: InetAddress): b_2 {
            val pingInfo = com.d.a.b_2.b(address)
                .Hz(1000)
                .dkO()
            return pingInfo
        }

        fun pingRepeatedly(address: InetAddress, count: Int): c {
            require(count > 0)

            var sentTimes: Long = 0
            var errorTimes: Long = 0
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
                        duration += it.jcj

                        // 统计最大值
                        if (maxSpeed == -1F || it.jcj > maxSpeed) {
                            maxSpeed = it.jcj
                        }

                        // 统计最小值
                        if (minSpeed == -1F || it.jcj < minSpeed) {
                            minSpeed = it.jcj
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

            return c(address, sentTimes, errorTimes, duration, minSpeed, maxSpeed)
        }
    }
}
