/*
 * Drives NetworkRequest2 against an HttpServer on the loopback interface, using a JsonRequest
 * subclass that posts a fixed header and JSON body. Each test installs a handler that answers,
 * fails or stalls, then calls execute and reads the callback's outcome from the results queue. The
 * hits counter counts the server's attempts, so it shows how often the request was sent. Tests
 * share the server, the counter and the queue: startServer and stopServer recreate the server per
 * test. The last test cancels an in-flight request by tag and expects no callback at all.
 */
package com.liulishuo.dmp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequest2Test {

    /**
     * Recreated for every test; handlers are added per test with createContext.
     */
    private HttpServer server;
    /**
     * Atomic because handlers run on the server's threads while the test thread reads the count.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Receives both HttpResponse2 and NetworkException, so a test casts whatever poll returns; a
     * poll that times out yields null, which the cancel test relies on.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private String base;

    /**
     * Binding to port 0 lets the system pick a free port, so base is built from the port actually
     * bound rather than a fixed one.
     */
    @Before
    public void startServer() throws IOException {
        // Backlog 0 leaves the pending-connection limit to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // no silent retries by OkHttp itself: every attempt is NetworkRequest2's
        NetworkRequest2.httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
    }

    /**
     * A delay of 0 stops the server without waiting for open exchanges, including the stalled one
     * in the cancel test.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Turns either callback into an item on the results queue, so tests can wait for the outcome
     * with a timeout.
     */
    private NetworkCallback recorder() {
        return new NetworkCallback() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                results.add(response);
            }

            @Override
            public void onFailure(NetworkException exception) {
                results.add(exception);
            }
        };
    }

    /**
     * Every test sends this same request, so the handler in postsHeadersAndBodyAndReportsReply can
     * check the exact header and body.
     */
    private static class JsonRequest extends NetworkRequest2 {
        JsonRequest(String url) {
            super(url);
        }

        @Override
        protected Map<String, String> getHeaders() {
            return Collections.singletonMap("appId", "app-1");
        }

        @Override
        protected String getBody() {
            return "{\"boxIds\":[1]}";
        }
    }

    /**
     * Replies with a fixed-length JSON body; passing bytes.length rather than 0 or -1 tells
     * HttpServer the exact content length.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the response body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void postsHeadersAndBodyAndReportsReply() throws Exception {
        server.createContext("/res", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Any mismatch in method, header or body turns the reply into 400, so the 200
            // assertion checks all three at once.
            boolean ok = "POST".equals(exchange.getRequestMethod())
                    && "app-1".equals(exchange.getRequestHeaders().getFirst("appId"))
                    && body.equals("{\"boxIds\":[1]}");
            reply(exchange, ok ? 200 : 400, "{\"code\":\"0\"}");
        });
        NetworkRequest2 request = new JsonRequest(base + "/res").setCallback(recorder());

        request.execute();

        // Waits up to 10 seconds for the callback, which arrives on another thread.
        HttpResponse2 response = (HttpResponse2) results.poll(10, TimeUnit.SECONDS);
        assertEquals(200, response.getResponseCode());
        assertEquals("0", response.getBodyJson().getString("code"));
    }

    @Test
    public void errorStatusIsAFailureWithoutRetry() throws Exception {
        server.createContext("/res", exchange -> {
            hits.incrementAndGet();
            reply(exchange, 500, "{}");
        });
        NetworkRequest2 request = new JsonRequest(base + "/res").setCallback(recorder());

        request.execute();

        NetworkException failure = (NetworkException) results.poll(10, TimeUnit.SECONDS);
        // The HTTP status becomes the exception's error code, and a count of 1 shows a 500 reply
        // is not resent.
        assertEquals(500, failure.getErrorCode());
        assertEquals(1, hits.get());
    }

    @Test
    public void brokenConnectionIsRetriedUpToRetryCount() throws Exception {
        server.createContext("/res", exchange -> {
            // Attempts 1 and 2 drop the connection and attempt 3 succeeds: with retry count 2 the
            // request is sent 1 + 2 = 3 times, which is what the hits assertion checks.
            if (hits.incrementAndGet() < 3) {
                exchange.close(); // no reply at all
            } else {
                reply(exchange, 200, "{}");
            }
        });
        NetworkRequest2 request = new JsonRequest(base + "/res").setCallback(recorder());
        request.setRetryCount(2);

        request.execute();

        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof HttpResponse2);
        assertEquals(3, hits.get());

        // Resets the counter, so the next attempt counts as 1, which is below 3, and its
        // connection is dropped.
        hits.set(0);
        NetworkRequest2 once = new JsonRequest(base + "/res").setCallback(recorder());
        // With no retries the single dropped connection surfaces as ERROR_CODE_IO after exactly
        // one hit.
        once.setRetryCount(0);
        once.execute();
        NetworkException failure = (NetworkException) results.poll(10, TimeUnit.SECONDS);
        assertEquals(NetworkException.ERROR_CODE_IO, failure.getErrorCode());
        assertEquals(1, hits.get());
    }

    @Test
    public void cancelByTagStopsTheRequestSilently() throws Exception {
        // arrived shows the request reached the handler before cancelling; release holds the reply
        // back until after the cancel, bounded to 5 seconds.
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            arrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "{}");
        });
        NetworkRequest2 request = new JsonRequest(base + "/slow").setCallback(recorder());
        request.execute();
        // The tag is set after execute, and cancelByTag below still finds the request.
        request.setTag("refresh_banner_diva");
        assertTrue(arrived.await(10, TimeUnit.SECONDS));

        // A tag that doesn't match leaves the request running.
        NetworkRequest2.cancelByTag("other");
        assertFalse(request.isCanceled());
        NetworkRequest2.cancelByTag("refresh_banner_diva");
        release.countDown();

        assertTrue(request.isCanceled());
        // The reply does arrive after release, yet no callback is delivered within 500 ms.
        assertEquals(null, results.poll(500, TimeUnit.MILLISECONDS));
        // For a cancelled request, RetryPolicy declines to retry an IOException.
        assertFalse(RetryPolicy.shouldRetry(new IOException("Canceled"), 0, request));
    }
}
