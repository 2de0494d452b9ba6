/*
 * Runs a one-off network diagnosis of a set of hosts and hands the encoded result to the Thanos
 * API as a property provider. startDiagnosis checks the busy flag and the 30-minute window, then
 * fills one NetworkDiagnosisReport builder on a shared single-thread executor. It fills the
 * builder in a fixed order: device network info, ICMP ping, traceroute, TCP connect timing, system
 * DNS, then HTTP DNS. Ping and traceroute run the shell ping binary through readLinux and parse
 * its text output. Progress and completion callbacks are posted to the main looper, while busy and
 * the last-run time live in the companion object so every instance shares them.
 */
package com.liulishuo.thanossdk.network.report

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.liulishuo.thanossdk.AppContextHolder
import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.api.ThanosApiImpl
import com.liulishuo.thanossdk.network.dns.provider.AliYunDnsProvider
import com.liulishuo.thanossdk.network.dns.provider.BaiShanYunDnsProvider
import com.liulishuo.thanossdk.network.dns.provider.DnspodDnsProvider
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.NetworkState
import okhttp3.OkHttpClient
import okio.ByteString
import thanos.DeviceNetworkInfo
import thanos.NetworkDNSReport
import thanos.NetworkDiagnosisReport
import thanos.NetworkPingReport
import thanos.NetworkPingReport.PingRecord
import thanos.NetworkTraceRouteReport
import thanos.NetworkTraceRouteReport.TraceRouteHopRecord
import thanos.NetworkTraceRouteReport.TraceRouteRecord
import thanos.Thanos
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

internal class NetworkDiagnoser {

    /**
     * Every progress and onDone callback goes through this handler, so callers receive them on the
     * main thread even though the work runs on the executor thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 诊断方法
    fun startDiagnosis(
        onProgress: ((Int) -> Unit)? = null,
        onError: ((NetworkReportError) -> Unit)? = null,
        onDone: (() -> Unit)? = null,
        checkFrequency: Boolean
    ): Boolean {

        if (!DebugFlags.isNetworkDiagnosisReportDisabled) {
            return false
        }

        // The busy flag lives in the companion object, so a diagnosis started from any instance
        // blocks all others until it clears.
        if (isBusy()) {
            onError?.invoke(NetworkReportError.BUSY)
            return false
        }

        if (checkFrequency && isRecentlyReported()) {
            onError?.invoke(NetworkReportError.TOO_FREQUENTLY)
            return false
        }

        // Falls back to defaultHosts when the API instance is not a ThanosApiImpl, has no config,
        // or the read yields null.
        val config = (ThanosApi2.getApiInstance() as? ThanosApiImpl)?.config?.let {
            ConfigReader.readStringSet(
                it,
                ConfigReader.diagnosisHostsKey()
            )
        } ?: defaultHosts
        // Set before submitting so a second call made before the task starts is already rejected;
        // only the success path and the catch block clear it.
        busy.set(true)

        // The worker writes every sub-report into this one builder, and the property provider
        // registered at the end encodes that same builder.
        NetworkDiagnosisReport.Builder().run {
            executorService.submit(Runnable {
              try {
                val appContext = AppContextHolder.getApplicationContext()
                // A null application context makes this cast throw, which lands in the catch
                // below: busy is cleared, but neither onDone nor onError is called.
                val telephonyManager = appContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                onProgress?.postProgress(5)
                network_info = buildDeviceNetworkInfo(telephonyManager)

                onProgress?.postProgress(10)
                var currentProgress = 10

                // ping
                val stepValue = 30 / config.size
                val pingReports = mutableListOf<NetworkPingReport>()
                config.forEach {
                    val report = runPing(it, 56, 5000)
                    currentProgress += stepValue
                    onProgress?.postProgress(currentProgress)
                    // A null ping result, from a failed exec or empty output, leaves that host out
                    // of ping_reports entirely.
                    report?.let { report ->
                        pingReports.add(report)
                    }
                }
                ping_reports.addAll(pingReports)

                // traceroute
                val stepValue1 = 30 / config.size
                config.forEach {
                    val report = runTraceRoute(it, 56, 3, 5000)
                    currentProgress += stepValue1
                    onProgress?.postProgress(currentProgress)
                    trace_route_reports.add(report)
                }

                val stepValue2  = 15 / config.size
                // tcp ping
                val tcpReports = mutableListOf<NetworkPingReport>()
                config.forEach {
                    val report = runTcpPing(
                        it,
                        80,
                        5000
                    )
                    currentProgress += stepValue2

                    onProgress?.postProgress(currentProgress)
                    tcpReports.add(report)
                }
                tcp_ping_reports.addAll(tcpReports)

                // local dns
                config.forEach {
                    local_dns_reports.add(localDnsLookup(it))
                }

                // http dns
                onProgress?.postProgress(90)

                config.forEach {
                    http_dns_reports.addAll(httpDnsLookup(it))
                }

                onProgress?.postProgress(100)

                // The lambda encodes the builder each time the provider is invoked, not at this
                // point, and wraps the bytes in a Thanos message named NetworkDiagnosisReport.
                ThanosApi2.getApiInstance().setPropertyProvider { commonProperty ->
                    val reportBytes = build().encode()
                    Thanos.Builder().common_property(commonProperty).message_name("NetworkDiagnosisReport")
                        .message_bytes(ByteString.of(*reportBytes)).build().encode()
                }

                // Only a completed run updates the timestamp, so a failed run does not start the
                // 30-minute cooldown.
                lastDiagnosisTimeMillis = System.currentTimeMillis()
                busy.set(false)

                mainHandler.post {
                    onDone?.invoke()
                }
              } catch (e: Throwable) {
                busy.set(false)
              }
            })
        }

        return true
    }

    fun ((Int) -> Unit).postProgress(progress: Int) {
        mainHandler.post {
            this.invoke(progress)
        }
    }

    fun isBusy(): Boolean = busy.get()

    /**
     * The timestamp starts at 0, so before any completed run this is false; afterwards it stays
     * true for 1,800,000 ms.
     */
    fun isRecentlyReported(): Boolean =
        (System.currentTimeMillis() - lastDiagnosisTimeMillis <= 30 * 60 * 1000)

    private fun buildDeviceNetworkInfo(telephonyManager: TelephonyManager) = DeviceNetworkInfo.Builder().run {
        state = DeviceNetworkInfo.NetworkState.fromValue(NetworkState.getTransactionNetworkState().value)
        carrier_name = NetworkState.getNetworkOperatorName()

        val mcc_mnc = telephonyManager.simOperator
        // The SIM operator string is split after its first three characters, e.g. "12345" gives
        // country code "123" and network code "45"; strings of three characters or fewer leave
        // both unset.
        if (mcc_mnc.length > 3) {
            mobile_country_code = mcc_mnc.substring(0, 3)
            mobile_network_code = mcc_mnc.substring(3)
        }
        iso_country_code = telephonyManager.simCountryIso
        radio_access_technology = NetworkState.getNetworkOperatorName()

        var isUsingVpn = false
        val enumeration = NetworkInterface.getNetworkInterfaces()

        while (enumeration?.hasMoreElements() == true) {
            val networkInterface = enumeration.nextElement()
            // Once a tun0 or ppp0 interface is seen the flag stays true for the rest of the loop.
            if (!isUsingVpn) {
                isUsingVpn = networkInterface.name == "tun0" || networkInterface.name == "ppp0"
            }
            val addrs = networkInterface.inetAddresses

            while (addrs.hasMoreElements()) {
                val inetAddress = addrs.nextElement()

                if (inetAddress.isLoopbackAddress) continue
                inetAddress.hostAddress?.let { hostAddress ->
                    val ipv = if (inetAddress is Inet4Address) "V4" else "V6"
                    // Keys look like "wlan0/V4"; a second address of the same family on the same
                    // interface replaces the first under that key.
                    ip_config[networkInterface.name + "/$ipv"] = hostAddress
                }
            }
        }
        use_vpn = isUsingVpn
        build()
    }

    /**
     * With the values used by startDiagnosis the command is "ping -c 5 -s 56 -W 5 host"; the
     * timeout is integer-divided to seconds, so anything under 1000 ms becomes 0.
     */
    private fun runPing(
        host: String,
        hostBytesLength: Int,
        timeoutMs: Int
    ): NetworkPingReport? = readLinux(
        String.format(
            Locale.ENGLISH,
            "ping -c 5 -s %d -W %d %s",
            hostBytesLength,
            timeoutMs / 1000,
            host
        )
    )?.parsePingOutput(host, hostBytesLength)

    private fun runTcpPing(
        host: String,
        port: Int,
        timeoutMs: Int
    ): NetworkPingReport = NetworkPingReport.Builder().run {
        original_address = host
        this.port = port
        // A failed resolution records an empty string but the five connect attempts still run.
        ip_address = try {
            InetAddress.getByName(host).hostAddress
        } catch (e: Exception) {
            ""
        }

        (0 until 5).forEach {
            val record = PingRecord.Builder()
            try {
                val start = System.nanoTime()
                val socket = Socket()
                socket.connect(
                    InetSocketAddress(
                        host,
                        port
                    ), timeoutMs
                )
                val end = System.nanoTime()
                record.is_finished = true
                // Nanoseconds are converted to microseconds, e.g. 12,345,678 ns gives 12,345 µs,
                // and this covers only the connect call.
                record.time_usec = (end - start) / 1000
                socket.close()
            } catch (e: Exception) {
                record.is_finished = false
                // Falls back to the exception's class name when it has no message.
                record.error_code = if (e.message != null) {
                    e.message
                } else {
                    "exception type = ${e::class.java.name}, error msg ${e.message}"
                }
            }
            records.add(record.build())
        }
        build()
    }

    private fun runTraceRoute(
        host: String,
        hostBytesLength: Int,
        numTestsPerTtl: Int,
        timeoutMs: Int
    ): NetworkTraceRouteReport {

        // Each TTL from 1 to 30 gets numTestsPerTtl single-packet pings; replies from intermediate
        // routers identify the hop.
        return NetworkTraceRouteReport.Builder().apply {
            original_address = host
            packet_bytes_length = hostBytesLength
            packet_count = numTestsPerTtl

            ip_address = try {
                InetAddress.getByName(host).hostAddress
            } catch (e: Exception) {
                ""
            }

            (0 until 30).forEach { ttl ->

                val hopRecord = TraceRouteHopRecord.Builder()

                // Overwritten by every probe, so only the last probe of a hop decides whether the
                // trace stops.
                var reached = false
                (0 until numTestsPerTtl).forEach { _ ->
                    val record = TraceRouteRecord.Builder()

                    //run ping
                    val startTime = System.nanoTime()
                    val lines = readLinux(
                        String.format(
                            Locale.ENGLISH,
                            "ping -n -s %d -W %d -t %d -c 1 %s",
                            hostBytesLength,
                            timeoutMs / 1000,
                            ttl + 1,
                            host
                        )
                    )

                    val endTime = System.nanoTime()
                    // The duration spans the whole process launch and read, not just the network
                    // round trip.
                    val durationUsec = (endTime - startTime) / 1000
                    //parse output

                    reached = lines?.parseTraceRouteOutput(record) ?: false
                    // Failed or timed-out probes keep no duration.
                    if (record.is_finished == true) {
                        record.duration_usec = durationUsec
                    }
                    hopRecord.records.add(record.build())
                }
                records.add(hopRecord.build())
                if (reached) {
                    // Leaves the apply block, ending the TTL loop at the first hop whose last
                    // probe reached the host.
                    return@apply
                }
            }
        }.run {
            // Equals the number of hops probed, e.g. 12 when the target answered at TTL 12, or 30
            // when it never did.
            max_hop_count = records.size
            build()
        }
    }

    private fun localDnsLookup(domain: String): NetworkDNSReport = NetworkDNSReport.Builder().run {
        this.domain = domain
        // Resolution failure still produces a LOCAL report, just with an empty ips list.
        try {
            InetAddress.getAllByName(domain).forEach {
                ips.add(it.hostAddress)
            }
        } catch (e: Exception) {
            // empty
        }
        dns_type = NetworkDNSReport.DNSType.LOCAL
        build()
    }

    fun httpDnsLookup(domain: String): List<NetworkDNSReport> {
        val builder = OkHttpClient.Builder()
        // The three providers share one OkHttpClient builder, and each yields one HTTP report per
        // domain, so 7 hosts give 21 reports.
        val list = listOf(
            DnspodDnsProvider(
                builder,
                "YOUR_DNSPOD_ID",
                "YOUR_DNSPOD_TOKEN"
            ),
            BaiShanYunDnsProvider(builder),
            AliYunDnsProvider(builder, "YOUR_ALIYUN_HTTPDNS_ACCOUNT_ID")
        )
        return mutableListOf<NetworkDNSReport>().also {
            list.forEach { provider ->

                val dnsResult = provider.resolve(domain)

                val report = NetworkDNSReport.Builder()
                    .dns_type(NetworkDNSReport.DNSType.HTTP)
                    .domain(domain)
                    .http_dns_service_address(provider.getApiUrl())

                // A failed or empty resolution still adds the report, only without ips.
                if (dnsResult.isSuccess() && !dnsResult.getIps().isNullOrEmpty()) {
                    report.ips = dnsResult.getIps()
                }
                it.add(report.build())
            }
        }
    }

    private fun readLinux(linuxCommand: String): CommandOutput? {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(linuxCommand)
            val successReader = BufferedReader(InputStreamReader(process.inputStream))
            // stdout is read to the end before stderr is touched.
            val successLines = successReader.readLines()
            if (successLines.isNotEmpty()) {
                CommandOutput(successPrintln = successLines)
            } else {
                // The error stream is read only when stdout is empty.
                val errorReader = BufferedReader(InputStreamReader(process.errorStream))
                val errorLines = errorReader.readLines()
                // 标准输出为空时才读取错误输出
                if (errorLines.isNotEmpty()) {
                    CommandOutput(errorPrintln = errorLines)
                } else {
                    // Null when both streams are empty or the exec throws; callers treat null as
                    // "no output".
                    null
                }
            }
        } catch (e: Exception) {
            null
        } finally {
            // Runs on every path, including after an exception.
            process?.destroy()
        }
    }

    private fun CommandOutput.parsePingOutput(
        host: String,
        hostBytesLength: Int
    ): NetworkPingReport = NetworkPingReport.Builder().run {
        original_address = host
        send_bytes_length = hostBytesLength
        ip_address = try {
            InetAddress.getByName(host).hostAddress
        } catch (e: Exception) {
            ""
        }
        successPrintln?.forEach { line ->
            when {
                // Reply lines carry both icmp_seq and ttl; lines starting with "ping:" become
                // error records.
                line.contains("icmp_seq") && line.contains("ttl") -> addReplyRecord(line)
                line.startsWith("ping:") -> addErrorRecord(line)
            }
        }
        errorPrintln?.forEach { line ->
            if (line.startsWith("ping:")) {
                addErrorRecord(line)
            }
        }
        // No recognised line at all is treated as one timed-out record with sequence 0.
        if (records.isEmpty()) {
            records.add(PingRecord.Builder().also {
                it.is_finished = false
                it.error_code = "Request timed out"
                it.icmp_seq = 0
            }.build())
        }
        build()
    }

    private fun CommandOutput.parseTraceRouteOutput(record: TraceRouteRecord.Builder): Boolean {
        record.run {
            var timeOut = true
            var reached = false
            successPrintln?.forEach { line ->
                when {

                    // An intermediate router's TTL-exceeded reply: the probe finished but the
                    // target was not reached.
                    line.contains("Time to live exceeded") -> {
                        is_finished = true
                        rout_ip_address = extractIp(line)
                    }

                    line.contains("icmp_seq") && line.contains("ttl") -> {
                        is_finished = true
                        rout_ip_address = extractIp(line)
                        reached = true
                    }

                    line.startsWith("ping:") -> {
                        is_finished = false
                        error_code = line.replace("ping:", "")
                    }

                    else -> {
                        // Acts as continue: unrecognised lines skip the timeOut reset below.
                        return@forEach
                    }
                }
                // Any recognised line means the probe got some answer; later matching lines
                // overwrite earlier fields.
                timeOut = false
            }

            errorPrintln?.forEach { line ->
                if (line.startsWith("ping:")) {
                    is_finished = false
                    error_code = line.replace("ping:", "")
                    timeOut = false
                }
            }

            // Still true only if no stdout line matched and no stderr line started with "ping:".
            if (timeOut) {
                is_finished = false
                error_code = "Request timed out"
            }
            return reached
        }
    }

    // 错误记录的序号接在上一条记录之后
    private fun NetworkPingReport.Builder.addErrorRecord(message: String): Boolean {
        // With no earlier record the error gets sequence 0.
        val lastSeq = records.lastOrNull()?.icmp_seq
        records.add(
            PingRecord.Builder()
                .is_finished(false)
                .error_code(message)
                .icmp_seq(if (lastSeq != null) lastSeq + 1 else 0)
                .build()
        )
        return true
    }

    private fun NetworkPingReport.Builder.addReplyRecord(line: String) {
        // Captures the number before the first '=' and the numbers after the next three, e.g. "64
        // bytes from host: icmp_seq=1 ttl=53 time=12.3 ms" gives 64, 1, 53 and 12.3. Non-matching
        // lines are silently dropped.
        val pattern = "(\\d+)[\\w.:\\s]*=(\\d+)[\\w.:\\s]*=(\\d+)[\\w.:\\s]*=(\\d+.?\\d*)"
        Pattern.compile(pattern).matcher(line).also {
            if (it.find()) {
                records.add(
                    PingRecord(
                        true,
                        "",
                        it.group(1).toIntOrZero(),
                        it.group(2).toIntOrZero(),
                        it.group(3).toIntOrZero(),
                        (it.group(4).toDoubleOrZero() * 1000).toLong()
                    )
                )
            }
        }
    }

    fun extractIp(input: String): String {
        // The dots in the pattern are unescaped, so any single character may separate the four
        // digit groups; only the first match is returned, or "" if there is none.
        Pattern.compile("(\\d+.\\d+.\\d+.\\d+)").matcher(input).also {
            return if (it.find()) {
                it.group(1)
            } else {
                ""
            }
        }
    }

    /**
     * Any unparsable text, such as "abc", yields 0 instead of throwing.
     */
    fun String.toIntOrZero(): Int = try {
        toInt()
    } catch (e: Exception) {
        0
    }

    fun String.toDoubleOrZero(): Double = try {
        toDouble()
    } catch (e: Exception) {
        0.toDouble()
    }

    companion object {
        /**
         * One thread for all instances, so diagnoses never run concurrently even if busy were
         * bypassed.
         */
        private val executorService = Executors.newSingleThreadExecutor()
        private val busy = AtomicBoolean(false)
        private var lastDiagnosisTimeMillis = 0L
        private val defaultHosts = listOf(
            "api-main.example",
            "api-second.example",
            "cdn-main.example",
            "cdn-media.example",
            "cdn-backup.example",
            "baidu.com",
            "google.com"
        )
    }

    /**
     * readLinux sets at most one of the two lists: stdout lines when present, otherwise stderr
     * lines.
     */
    data class CommandOutput(
        val successPrintln: List<String>? = null,
        val errorPrintln: List<String>? = null
    ) {
        override fun toString(): String =
            "CommandOutPut(successPrintln=$successPrintln, errorPrintln=$errorPrintln)"
    }
}
