/*
 * Downloads a URL on a background thread so its body can later be handed over as a stream.
 * startFetch posts a timeout callback to the main looper and starts the thread, which reads a 200
 * response into memory until it ends or is cancelled. acquireInputStream cancels the timeout,
 * stops the read, waits for the thread and hands out the result once. buildRedirectPage produces a
 * page that jumps to a target URL and carries a marker comment; acquireInputStream returns null
 * for any HTML containing that marker.
 */
package com.liulishuo.lingoweb;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.lingoweb.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Prefetches the entrance URL on a background thread so that its response can be handed over as a cached stream.
 */
public final class EntranceUrlInterceptor {
    /**
     * The HTML comment here is the same marker hasDispatchMarker looks for, so the two strings
     * must change together.
     */
    private String redirectHtmlTemplate =
            "<html lang=\"en\"><head><!--LLS URL DISPATCH:)-->" + "    <script>" + "        window.location.replace('%s')"
                    + "    </script>" + "</head></html>";

    private ResourceFetcher urlFetcher;

    interface TimeoutListener {
        void onTimeout();
    }

    interface ResourceFetcher {
        HttpResponse fetch(String url) throws Exception;
    }

    /**
     * Set by acquireInputStream and polled by the fetch thread after each chunk; when set, the
     * thread stops reading and leaves the rest in the upstream stream.
     */
    private final AtomicBoolean fetchCancelled = new AtomicBoolean(false);
    private Thread thread;
    /**
     * Written by the fetch thread and read only after thread.join(), which makes that write
     * visible to the joining thread.
     */
    private CachingInputStream cachedStream = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String url;

    public EntranceUrlInterceptor(ResourceFetcher urlFetcher) {
        this.urlFetcher = urlFetcher;
    }

    /**
     * 构建重定向页面
     *
     * @param targetUrl 目标地址
     * @return 重定向页面
     */
    public String buildRedirectPage(String targetUrl) {
        return String.format(redirectHtmlTemplate, escapeJsString(targetUrl));
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 开始下载重定向页面
     *
     * @param timeout  超时TS
     * @param listener 事件监听接口
     */
    public void startFetch(final String url, long timeout, final TimeoutListener listener) {
        Logger.debug("EntranceUrlInterceptor start url " + url);
        this.url = url;
        // The timeout fires on the main thread after timeout milliseconds unless
        // acquireInputStream removes it first. It does not stop the fetch thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onTimeout();
            }
        }, timeout);
        thread = new Thread() {
            @Override
            public void run() {
                HttpResponse response;
                BufferedInputStream inputStream = null;
                ByteArrayOutputStream outputStream = null;
                try {
                    response = urlFetcher.fetch(url);
                    // Any status other than 200 leaves no cached stream, so acquireInputStream
                    // later returns null.
                    if (response.getStatusCode() == 200) {
                        Logger.debug("EntranceUrlInterceptor fetch url is success");
                        inputStream = new BufferedInputStream(response.getInputStream());
                        byte[] buffer = new byte[8192];
                        int count = inputStream.read(buffer);
                        outputStream = new ByteArrayOutputStream();
                        while (count != -1) {
                            outputStream.write(buffer, 0, count);
                            // Checked after each chunk is stored, so a cancelled fetch keeps what
                            // it has read and the rest stays unread in inputStream.
                            if (fetchCancelled.get()) {
                                Logger.debug("EntranceUrlInterceptor break url fetcher");
                                break;
                            }
                            count = inputStream.read(buffer);
                        }
                        Logger.debug("EntranceUrlInterceptor fetch url complete");
                        // Hands over the buffered bytes together with the still-open response
                        // stream, so a reader gets the buffered part first and then the remainder
                        // of the response.
                        cachedStream = new CachingInputStream(outputStream, inputStream);
                    } else {
                        cachedStream = null;
                    }
                } catch (Exception e) {
                    Logger.error("EntranceUrlInterceptor fetch url error", e);
                    // On failure both streams are closed and nothing is handed over.
                    FileUtils.close(inputStream);
                    FileUtils.close(outputStream);
                    cachedStream = null;
                }
            }
        };
        thread.start();
    }

    public boolean hasDispatchMarker(String html) {
        return html.contains("<!--LLS URL DISPATCH:)-->");
    }

    public InputStream acquireInputStream(String html) {
        // After a successful join, thread is cleared, so later calls return null until startFetch
        // runs again.
        if (thread != null && !hasDispatchMarker(html)) {
            // Passing null removes every pending message on this handler, including the timeout.
            handler.removeCallbacksAndMessages(null);
            fetchCancelled.set(true);
            try {
                // Blocks the caller until the fetch thread finishes its current read and exits.
                thread.join();
                thread = null;
                InputStream stream = this.cachedStream;
                // Cleared so the stream is handed out only once; the caller then owns it.
                this.cachedStream = null;
                return stream;
            } catch (InterruptedException e) {
                Logger.error("EntranceUrlInterceptor acquireInputStream is interrupted", e);
                return null;
            }
        }
        return null;
    }
}
