package com.liulishuo.cert_pinner

import com.liulishuo.thanossdk.api.ThanosApi2

/**
 * Sends the host and the Base64 DER encoding of every certificate in the chain as a crash report.
 */
fun PinningFailure.reportToThanos() {
    // 这里没有行号的crash日志，暂时伪装成一个dummy的 certificate 地址
    ThanosApi2.getApiInstance().reportCrash(
        domain = "dummy.certificate.example",
        code = -1,
        originErrorDescription = """
          {
          "host": "$host",
          "chain": ${serverCerts.map { "\"${it.encoded.toBase64()}\"" }}
          }
          """
    )
}

/**
 * Reports a pinning failure the way the library does by default, to Thanos.
 */
fun report(failure: PinningFailure) = failure.reportToThanos()
