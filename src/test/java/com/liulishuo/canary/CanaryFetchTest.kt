/*
 * Wires a Retrofit CanaryApi to a one-shot HTTP responder on a raw local socket. It wraps the API
 * in an ApiSource with an in-memory CanaryCache and gives both to CanaryRepository and
 * CanaryFetcher. One test fetches a canary, checks the request's query string and the cached copy,
 * then closes the socket so a second fetch can succeed only from the cache. Another fetches with
 * neither server nor cache and expects an error. The last shows that tags saved through
 * ActionStore are keyed by the current token.
 */
package com.liulishuo.canary

import android.app.Application
import android.os.Parcelable
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.Join
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.data.cache.KeyValueCache
import com.liulishuo.canary.data.remote.CanaryRemoteSource
import com.liulishuo.canary.data.remote.CanaryRepository
import com.liulishuo.canary.domain.CanaryFetcher
import com.liulishuo.canary.retrofit.CanaryApi
import com.liulishuo.canary.retrofit.CanaryCache
import com.liulishuo.canary.retrofit.GsonMapper
import com.liulishuo.canary.retrofit.data.datasource.ActionStore
import com.google.gson.Gson
import io.reactivex.Single
import java.net.InetAddress
import java.net.ServerSocket
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The canary is fetched through CanaryApi from a server on 127.0.0.1, kept by CanaryRepository,
 * and served from that cache by CanaryFetcher when the server fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanaryFetchTest {

    /**
     * Bound at construction on the loopback address with a backlog of 10, so its port is already
     * known when the Retrofit base URL is built below.
     */
    private val server = ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))
    private val requests = mutableListOf<String>()

    @After
    fun stop() = server.close()

    /**
     * Answers exactly one connection on a daemon thread, so a test that never connects does not
     * keep the JVM running.
     */
    private fun serveOnce(body: String) {
        Thread {
            try {
                server.accept().use { s ->
                    val reader = s.getInputStream().bufferedReader()
                    // Records only the first request line, which holds the method, path and query
                    // string the assertions look at.
                    synchronized(requests) { requests.add(reader.readLine()) }
                    // Skips the remaining headers up to the blank line; a closed stream also ends
                    // the loop, because null counts as empty.
                    while (!reader.readLine().isNullOrEmpty()) { }
                    // Content-Length is counted in bytes rather than characters, and Connection:
                    // close tells the client not to reuse the socket.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                            "Content-Length: ${body.toByteArray().size}\r\nConnection: close\r\n\r\n$body").toByteArray())
                }
            } catch (e: Exception) {
            }
        }.apply { isDaemon = true }.start()
    }

    private class MemoryCache : CanaryCache {
        val store = HashMap<String, Parcelable>()
        @Suppress("UNCHECKED_CAST")
        override fun <T : Parcelable?> get(key: String, clazz: Class<T>): T? = store[key] as T?
        override fun put(key: String, parcelable: Parcelable) {
            store[key] = parcelable
        }
    }

    /** The remote source the app builds over CanaryApi, with its cache. */
    private class ApiSource(private val api: CanaryApi, private val cache: CanaryCache) : CanaryRemoteSource {
        override fun getCachedCanary(): Canary? = cache.getCanary()
        override fun save(canary: Canary) = cache.setCanary(canary)
        /**
         * GsonMapper flattens FetchBody into a string map that fetchCanary sends as query
         * parameters, passing null as its second argument.
         */
        override fun fetch(body: FetchBody): Single<Canary> = api.fetchCanary(GsonMapper(Gson()).toStringMap(body), null)
        override fun join(body: JoinBody): Single<Join> = api.join(body)
    }

    private val cache = MemoryCache()
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.localPort}/")
        .client(OkHttpClient())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(CanaryApi::class.java)
    private var token = "user-1"
    /**
     * ActionStore reads the token through a lambda on every call, so reassigning token switches
     * the user without rebuilding the repository.
     */
    private val repository = CanaryRepository(ApiSource(api, cache), ActionStore(cache) { token })
    /**
     * The seventh-but-one field, 10, is the value later expected in the query as versionCode=10.
     */
    private val body = FetchBody("DARWIN", "Android", "1.0", "14", "Pixel", 10, false)

    private val canaryJson = """{"packageUrl": "http://127.0.0.1/darwin.apk", "description": "new", "isCancelable": true,
        "version": "1.1", "versionCode": 11, "packageMd5": "abc", "isAccept": true}"""

    @Test
    fun fetchedCanaryIsCachedAndServedWhenTheServerFails() {
        serveOnce(canaryJson)
        val fetcher = CanaryFetcher(repository)
        // blockingGet waits for the Single on the test thread.
        val canary = fetcher.fetch(body, toggle = true, forceQuite = true).blockingGet()
        assertEquals("1.1", canary.version)
        // getFileName joins the app name, version and versionCode: DARWIN, 1.1 and 11 give
        // DARWIN-1.1-11.apk.
        assertEquals("DARWIN-1.1-11.apk", canary.getFileName("DARWIN"))
        // the body goes out as query parameters
        assertTrue(requests.single().contains("app=DARWIN"))
        // requests.single() throws unless exactly one request arrived, so this also checks that
        // the fetch went out only once.
        assertTrue(requests.single().contains("versionCode=10"))
        assertEquals(canary, repository.cachedCanary)

        // With the socket closed the connection is refused, so the equal result here must come
        // from the cached canary.
        server.close()
        assertEquals(canary, fetcher.fetch(body, toggle = true, forceQuite = true).blockingGet())
    }

    @Test
    fun failedFetchWithoutCacheIsAnError() {
        server.close()
        val result = CanaryFetcher(repository).fetch(body, toggle = true, forceQuite = true)
            .map { "unexpected" }.onErrorReturn { it.message }.blockingGet()
        // The error message is the one the fetcher gives when there is no cached canary to fall
        // back on.
        assertEquals("cache value is null", result)
    }

    @Test
    fun tagsAreRecordedPerUser() {
        repository.saveValue("JOIN_KEY", "1.1:11")
        // A saved value comes back as a one-element set under the same key.
        assertEquals(setOf("1.1:11"), repository.getTags("JOIN_KEY"))
        token = "user-2"
        // Under another token the same key holds nothing, so tags are stored per user.
        assertNull(repository.getTags("JOIN_KEY"))
    }
}
