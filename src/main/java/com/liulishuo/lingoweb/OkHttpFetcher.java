/*
 * Fetches a URL with a blocking OkHttp GET that sends the given headers, and returns the status
 * code together with the body stream.
 */
package com.liulishuo.lingoweb;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFetcher implements ResponseLoader{

    private OkHttpClient.Builder clientBuilder;

    public OkHttpFetcher(OkHttpClient.Builder clientBuilder) {
        this.clientBuilder = clientBuilder;
    }

    @Override
    public HttpResponse load(String url, Map<String, String> header) throws Exception {
        // Builds a new client per call from the shared builder, which is mutated to stop following
        // redirects, so a 3xx comes back with its own status and body.
        OkHttpClient okHttpClient = clientBuilder.followRedirects(false).build();
        Headers.Builder headersBuilder = new Headers.Builder();
        // A null map sends no extra headers; add keeps repeated names rather than replacing them.
        if (header != null) {
            for (String key : header.keySet()) {
                headersBuilder.add(key, header.get(key));
            }
        }
        // execute blocks the calling thread until the response headers arrive.
        Response response = okHttpClient.newCall(new Request.Builder().url(url).headers(headersBuilder.build()).get().build()).execute();
        // The stream passes to the caller, who must close it to release the connection.
        return new HttpResponse(response.body().byteStream(), response.code());
    }
}
