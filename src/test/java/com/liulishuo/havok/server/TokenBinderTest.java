/*
 * Runs TokenBinder against a JDK HttpServer bound to the loopback address on a free port. The
 * /users/push handler records each request's method and body in requests, then answers with
 * whatever status currently holds and no body. The tests check the form body that bind() sends,
 * that only status 200 counts as bound, and that bindAsync answers on a thread named with the
 * havok-token-binder- prefix.
 */
package com.liulishuo.havok.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.liulishuo.havok.HavokManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Binding a push token against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenBinderTest {

    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * volatile because the server's handler thread reads it while the test thread may change it.
     */
    private volatile int status = 200;
    private TokenBinder binder;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the binder's
        // base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/users/push", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        binder = new TokenBinder("http://127.0.0.1:" + server.getAddress().getPort(), new OkHttpClient());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void putsTokenAndAliasButLeavesOutMissingTag() throws Exception {
        assertTrue(binder.bind("tok-1", "user-9", null));

        // The conduit value is the singleton manager's name, URL-encoded the same way the form
        // body encodes it.
        String conduit = URLEncoder.encode(HavokManager.getInstance().getName(), "UTF-8");
        // No conduitTag appears because the tag passed was null; poll waits up to 5 seconds and
        // returns null on timeout, which fails the check.
        assertEquals("PUT conduit=" + conduit + "&conduitToken=tok-1&conduitAlias=user-9",
                requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void onlyStatus200CountsAsBound() {
        status = 201;
        // 201 is a success status in HTTP terms, yet bind() reports false for it.
        assertFalse(binder.bind("tok-1", null, "vip"));
    }

    @Test
    public void bindAsyncAnswersOnABinderThread() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        // The callback reports the result, the token and the name of the thread it ran on.
        binder.bindAsync((result, token, alias, tag) ->
                answers.add(result + " " + token + " " + Thread.currentThread().getName()), "tok-2", null, null);

        String answer = answers.poll(5, TimeUnit.SECONDS);
        // The full answer serves as the failure message, showing which part differed.
        assertTrue(answer, answer.startsWith("true tok-2 havok-token-binder-"));
    }
}
