/*
 * Runs each request on a worker thread: execute() submits perform(), which loops over send() until
 * a reply arrives, RetryPolicy declines another try, or the request is canceled. send() builds a
 * fresh Call from httpClient with this request's timeout and publishes it in call, so cancel() on
 * another thread can abort the attempt in flight. The static running set links tagged requests to
 * cancelByTag; the worker removes its request when it ends, and cancel removes it at once. The
 * callback, headers and body are read on the worker, so they should be set before execute().
 */
package com.liulishuo.dmp.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One DMP request: subclasses give the headers and the JSON body, execute() posts it to the url on
 * the TaskExecutor and reports to the callback on that worker thread. I/O failures are retried as
 * RetryPolicy allows; a non-2xx reply is reported as a failure with its status code. A canceled
 * request reports nothing.
 */
public class NetworkRequest2 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Shared client of all requests; Dmp.init may replace it. */
    public static OkHttpClient httpClient = new OkHttpClient();

    /** Requests that have a tag and have not finished, for cancelByTag. */
    private static final Set<NetworkRequest2> running = ConcurrentHashMap.newKeySet();

    private final String url;
    private NetworkCallback callback;
    private String tag;
    /**
     * Per-attempt callTimeout in milliseconds: 30 * 1000 = 30 s for one send(), reading the reply
     * body included.
     */
    private int timeoutMillis = 30 * 1000;
    private int retryCount = 2;
    /**
     * Volatile because cancel() writes these from the caller's thread while perform() and send()
     * read them on the worker.
     */
    private volatile boolean canceled;
    private volatile Call call;
    private volatile Future<?> future;

    public NetworkRequest2(String url) {
        this.url = url;
    }

    protected Map<String, String> getHeaders() {
        return null;
    }

    protected String getBody() {
        return null;
    }

    public NetworkRequest2 setCallback(NetworkCallback callback) {
        this.callback = callback;
        return this;
    }

    public NetworkRequest2 setTag(String tag) {
        this.tag = tag;
        // Tagged after execute(): tracked only while the request is still running.
        Future<?> task = future;
        // A null future means execute() has not run yet and will add the request itself; a done
        // future means the worker has already left running.
        if (tag != null && task != null && !task.isDone() && !canceled) {
            running.add(this);
        }
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** How many times a failed attempt may be repeated. */
    public int getMaxRetryCount() {
        return retryCount;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void execute() {
        if (tag != null) {
            running.add(this);
        }
        // The worker may start before future is assigned; a cancel() in that gap still stops it
        // through the canceled flag.
        future = TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    perform();
                } finally {
                    running.remove(NetworkRequest2.this);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        running.remove(this);
        Call current = call;
        if (current != null) {
            // Aborting the call makes its execute() throw IOException; perform then stops at the
            // loop check or skips the report because canceled is set.
            current.cancel();
        }
        Future<?> task = future;
        if (task != null) {
            // true interrupts the worker if perform is running; a task not yet started is dropped
            // and never runs.
            task.cancel(true);
        }
    }

    /** Cancels every running request whose tag equals the given one. */
    public static void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        // The concurrent key set lets cancel() remove entries during this loop without a
        // ConcurrentModificationException.
        for (NetworkRequest2 request : running) {
            if (tag.equals(request.tag)) {
                request.cancel();
            }
        }
    }

    private void perform() {
        int count = 0;
        while (!canceled) {
            try {
                HttpResponse2 response = send();
                if (canceled) {
                    return;
                }
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        // Example: a 404 whose body is "not found" reaches onFailure as
                        // NetworkException(404, "HTTP 404 not found").
                        callback.onFailure(new NetworkException(response.getResponseCode(),
                                "HTTP " + response.getResponseCode() + " " + response.getBodyString()));
                    }
                }
                return;
            } catch (IOException e) {
                if (RetryPolicy.shouldRetry(e, count, this)) {
                    count++;
                    continue;
                }
                if (!canceled && callback != null) {
                    callback.onFailure(new NetworkException(NetworkException.ERROR_CODE_IO, e));
                }
                return;
            }
        }
    }

    private HttpResponse2 send() throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        String body = getBody();
        if (body != null) {
            // Only a non-null body makes this a POST; otherwise the builder stays a GET.
            builder.post(RequestBody.create(JSON, body));
        }
        OkHttpClient client = httpClient.newBuilder()
                .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        Call current = client.newCall(builder.build());
        call = current;
        // Covers a cancel() that ran before call was set: it found no call to abort, so this one
        // is canceled here and execute() fails at once.
        if (canceled) {
            current.cancel();
        }
        try (Response response = current.execute()) {
            HttpResponse2 result = new HttpResponse2();
            result.setResponseCode(response.code());
            Map<String, String> fields = new HashMap<>();
            Headers responseHeaders = response.headers();
            // Headers.get keeps the last value of a repeated name, so a header sent twice appears
            // once in the map.
            for (String name : responseHeaders.names()) {
                fields.put(name, responseHeaders.get(name));
            }
            result.setHeaderFields(fields);
            ResponseBody responseBody = response.body();
            result.setBody(responseBody != null ? responseBody.bytes() : null);
            return result;
        }
    }
}
