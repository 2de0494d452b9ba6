/*
 * A local HTTP server stands in for both the darwin API and the dmp server. start points both base
 * URL properties at it, every request is logged, and the path picks a fixed JSON answer. Call
 * start before the code under test builds its clients, and call stop afterwards, which also clears
 * the properties.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.lingodarwin.center.network.DWApi
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The servers the read-after-me guide screens ask, on 127.0.0.1: the darwin API (the learner's
 * profession, the score upload) and the dmp server (the follow-me offer of box 10098).
 */
class GuideReadScoringServer(private val professionName: String, private val dmpOffer: Boolean) {
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address once the
     * server has started.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The requests received, "METHOD /path body". */
    val requests = CopyOnWriteArrayList<String>()

    fun start() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The body is read in full even for paths that answer {}, so uploads appear in the log
            // with their content.
            requests += "${exchange.requestMethod} $path ${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}"
            val body = when {
                path == "/users/pi" -> """{"interest": [], "profession": {"icon_2x": "", "icon_3x": "", "id": 3,
                    "name": "$professionName", "selectedIcon_2x": "", "selectedIcon_3x": ""}}"""
                // The offer goes into resourceContent as a JSON string, quoted and escaped by
                // JSONObject.quote, not as a nested object.
                path.startsWith("/auth/api/remoteResource") -> if (dmpOffer) {
                    val offer = """{"title": "Speaking camp", "imageUrl": "http://127.0.0.1/camp.png",
                        "btnTitle": "Join the camp", "targetUrl": "darwin://camp"}"""
                    """{"code": 0, "msg": "ok", "data": [{"boxId": 10098, "contents": [{"resourceId": 5,
                        "strategyId": 2, "strategyEndTimeSec": 100, "resourceContent": ${org.json.JSONObject.quote(offer)}}]}]}"""
                } else {
                    """{"code": 0, "msg": "ok", "data": [{"boxId": 10098, "contents": []}]}"""
                }
                else -> "{}"
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count of the UTF-8 body, not its character count; the Chinese
            // profession name makes the two differ.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"
        System.setProperty(DWApi.BASE_URL_PROPERTY, base)
        System.setProperty(RengineUrls.BASE_URL_PROPERTY, base)
    }

    fun stop() {
        server.stop(0)
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        System.clearProperty(RengineUrls.BASE_URL_PROPERTY)
    }
}
