/*
 * Talks to the package service over OkHttp. fetchConfig reads the list of offline packages,
 * fetchPackage asks where a given package version lives, and downloadFile streams a file to disk.
 * Every request is enqueued asynchronously, so callbacks run on OkHttp's worker threads, and each
 * method returns a Cancelable that cancels the underlying Call. Non-2xx responses, missing bodies,
 * I/O errors and JSON parse errors end in onFailure with a matching exception.
 */
package com.liulishuo.lingoweb.cache;

import android.text.TextUtils;

import com.liulishuo.lingoweb.Logger;
import com.liulishuo.lingoweb.cache.PreFetchConfig.PreFetchPackage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkPackageFetcher implements PackageFetcher {

    private final String configUrl;
    private final String packageUrl;

    private OkHttpClient client;

    public NetworkPackageFetcher(String prefixUrl, String appId, OkHttpClient.Builder builder) {
        // The URLs are built once by plain string formatting, with no encoding of appId. A prefix
        // P and app id A give P/config?appId=A and P/package.
        this.configUrl = String.format("%s/config?appId=%s", prefixUrl, appId);
        this.packageUrl = String.format("%s/package", prefixUrl);

        // A caller-supplied builder lets interceptors, timeouts or a cache be configured; without
        // one a default client is used.
        if (builder != null) {
            this.client = builder.build();
        } else {
            this.client = new OkHttpClient();
        }
    }

    @Override
    public Cancelable downloadFile(String url, final File file, final ResultCallback2<Long> callback) {
        final Call downloadCall = this.client.newCall(new Request.Builder()
                .url(url)
                .build());
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Creates any missing parent directories before the sink opens the file,
                        // which would otherwise fail for a fresh cache path; the boolean result is
                        // ignored.
                        file.getParentFile().mkdirs();
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        // Writes the entire body before close. An IOException here leaves a
                        // partial file and is reported to the callback.
                        try {
                            sink.writeAll(body.source());
                            sink.close();
                        } catch (IOException e) {
                            try {
                                sink.close();
                            } catch (IOException ignored) {
                            }
                            callback.onFailure(e);
                            return;
                        }

                        // The reported size comes from the Content-Length header of the network
                        // response, not from the bytes written. It stays -1 when the header is
                        // absent or unparsable, or when there is no network response because the
                        // reply came from cache alone.
                        long downloadSize = -1;
                        Response networkResponse = response.networkResponse();
                        if (networkResponse != null) {
                            try {
                                downloadSize = Long.parseLong(networkResponse.header("Content-Length", "-1"));
                            } catch (Exception e) {
                                Logger.e("getContent-Length from response error", e);
                            }
                        }

                        callback.onSuccess(downloadSize);
                    } else {
                        callback.onFailure(new RuntimeException("download responseBody is null"));
                    }
                } else {
                    // The body is closed before reporting so the connection is released. The
                    // status code is still readable afterwards; a 404 reply gives statusCode =
                    // 404.
                    response.close();
                    callback.onFailure(new RuntimeException(String.format("download is not successful statusCode = %d", response.code())));
                }
            }
        });
        // Cancelling before the call completes makes OkHttp report an IOException to onFailure;
        // cancelling after a result was delivered has no effect on it.
        return new Cancelable() {
            @Override
            public void cancel() {
                downloadCall.cancel();
            }
        };
    }

    @Override
    public Cancelable fetchConfig(final ResultCallback2<PreFetchConfig> callback) {
        final Call configCall = this.client.newCall(new Request.Builder()
                .url(configUrl)
                .build());
        configCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // body.string() reads the whole reply into memory and closes the body.
                            String content = body.string();

                            // The config reply must be a JSON array of objects. Each object has an
                            // int pid, a version key that may hold JSON null, an optional md5 and
                            // a required offlinePath string array.
                            JSONArray packagesObj = new JSONArray(content);

                            ArrayList<PreFetchPackage> packages = new ArrayList<>(packagesObj.length());

                            for (int i = 0; i < packagesObj.length(); i += 1) {
                                JSONObject packageObj = packagesObj.getJSONObject(i);

                                int pid = packageObj.getInt("pid");
                                // get throws when the key is missing, so version must be present
                                // even if null. A JSON null becomes a Java null here rather than
                                // the text null that getString would give.
                                String version = packageObj.get("version") == JSONObject.NULL
                                        ? null : packageObj.getString("version");
                                String md5 = null;
                                // md5 may be absent, leaving it null.
                                if(packageObj.has("md5")){
                                    md5 = packageObj.getString("md5");
                                }

                                // getJSONArray throws if offlinePath is missing or not an array,
                                // which aborts the whole config, not just this entry.
                                JSONArray offlinePathArray = packageObj.getJSONArray("offlinePath");
                                String[] offlinePaths = new String[offlinePathArray.length()];
                                for (int j = 0; j < offlinePathArray.length(); j += 1) {
                                    offlinePaths[j] = offlinePathArray.getString(j);
                                }

                                //version 为 null 则不支持离线包
                                if (!TextUtils.isEmpty(version))
                                {
                                    // Besides null, an empty version string is also dropped, so
                                    // such entries never reach PreFetchConfig.
                                    packages.add(new PreFetchPackage(pid, version, md5, offlinePaths));
                                }
                            }

                            PreFetchConfig result = new PreFetchConfig(packages);
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            callback.onFailure(e);
                        }
                    } else {
                        callback.onFailure(new RuntimeException("fetchConfig responseBody is null"));
                    }
                } else {
                    response.close();
                    callback.onFailure(new RuntimeException(String.format("fetchConfig is not successful statusCode = %d", response.code())));
                }
            }
        });
        return new Cancelable() {
            @Override
            public void cancel() {
                configCall.cancel();
            }
        };
    }

    @Override
    public Cancelable fetchPackage(int pid, String version, final ResultCallback2<PackageInfo2> callback) {
        // HttpUrl.parse returns null for a URL it cannot parse, so prefixUrl must be an absolute
        // http or https URL. addQueryParameter encodes values: pid 7 with version 1.2 yields
        // package?pid=7&version=1.2, and a null version omits that parameter.
        HttpUrl.Builder builder = HttpUrl.parse(packageUrl).newBuilder();
        builder.addQueryParameter("pid", String.valueOf(pid));
        if (version != null) {
            builder.addQueryParameter("version", version);
        }

        final Call packageCall = this.client.newCall(new Request.Builder()
                .url(builder.build())
                .build());
        packageCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String content = body.string();

                            JSONObject packagesObj = new JSONObject(content);

                            // The package reply must be a JSON object with an int type and a
                            // string url; missing or mistyped fields throw and are reported
                            // through onFailure.
                            int type = packagesObj.getInt("type");
                            String url = packagesObj.getString("url");

                            PackageInfo2 result = new PackageInfo2(type, url);
                            callback.onSuccess(result);
                        } catch (Exception e) {
                            callback.onFailure(e);
                        }
                    } else {
                        callback.onFailure(new RuntimeException("fetchPackage responseBody is null"));
                    }
                } else {
                    response.close();
                    callback.onFailure(new RuntimeException(String.format("fetchPackage is not successful statusCode = %d", response.code())));
                }
            }
        });
        return new Cancelable() {
            @Override
            public void cancel() {
                packageCall.cancel();
            }
        };
    }
}
