/*
 * Turns a Uri into an ExoPlayer MediaSource. A custom resolver, if set, is asked first; otherwise
 * the URI's scheme and host choose a branch. The lls composite forms (clipping, looping, concat,
 * merge) recurse through buildMediaSource for their nested URIs. Network reads go through an
 * OkHttp-based factory, wrapped in the cache when one is set, while file, asset and inline byte
 * data use a factory keyed on scheme. Setters affect only sources built after they are called.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import okhttp3.OkHttpClient;

final class MediaSourceBuilder {
    /**
     * A null result from this resolver falls through to the built-in scheme dispatch.
     */
    private MediaSourceParams customResolver;
    private Cache cache;
    /**
     * Chooses which OkHttp-based factory createHttpDataSourceFactory builds; both branches get
     * their client from LingoPlayerConfig.
     */
    private boolean useOkHttp = false;
    private String userAgent;

    public MediaSourceBuilder setCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    public MediaSourceBuilder setCustomResolver(MediaSourceParams customResolver) {
        this.customResolver = customResolver;
        return this;
    }

    public MediaSourceBuilder setUseOkHttp(boolean useOkHttp) {
        this.useOkHttp = useOkHttp;
        return this;
    }

    public MediaSourceBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public MediaSource createMediaSource(Uri uri, Context context) {
        return buildMediaSource(uri, context);
    }

    private MediaSource buildMediaSource(Uri uri, Context context) {
        MediaSource mediaSource = null;
        if (customResolver != null) {
            mediaSource = customResolver.getMediaSource(uri);
        }

        // A fresh main-looper handler is created on every pass, including each recursive one, and
        // is handed to the extractor sources below.
        if (mediaSource == null) {
            // initialize a handler for default source factory with ui thread
            final Handler handler = new Handler(Looper.getMainLooper());

            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                final DataSource.Factory httpDataSourceFactory = createHttpDataSourceFactory(context);
                mediaSource = new ExtractorMediaSource(uri, httpDataSourceFactory, new DefaultExtractorsFactory(), 0,
                        handler, null, null, 1048576);
            } else if (uri.getScheme() == null || "file".equals(uri.getScheme()) || "asset".equals(uri.getScheme())) {
                // A URI with no scheme is read as a file path.
                mediaSource = new ExtractorMediaSource(uri, createDataSourceFactory(uri, context),
                        new DefaultExtractorsFactory(), handler, null);
            } else if ("lls".equals(uri.getScheme())
                    && "subtitle".equals(uri.getHost())) {
                String mimeTypes = uri.getQueryParameter("mimeType");
                Format format = Format.createTextSampleFormat(null, mimeTypes == null ? "application/x-subrip" : mimeTypes,
                        C.SELECTION_FLAG_DEFAULT, null);
                Uri subtitleUri = Uri.parse(uri.getQueryParameter("uri"));
                DataSource.Factory dataSourceFactory;
                if ("http".equals(subtitleUri.getScheme())
                        || "https".equals(subtitleUri.getScheme())) {
                    dataSourceFactory = createHttpDataSourceFactory(context);
                } else {
                    dataSourceFactory = createDataSourceFactory(subtitleUri, context);
                }
                mediaSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleUri, format, C.TIME_UNSET);
            } else if ("lls".equals(uri.getScheme()) && "clipping".equals(uri.getHost())
                    && uri.getPathSegments().size() == 2) {
                long start = Long.parseLong(uri.getPathSegments().get(0));
                long end = Long.parseLong(uri.getPathSegments().get(1));
                Uri originUri = Uri.parse(uri.getQueryParameter("url"));
                mediaSource = new ClippingMediaSource(buildMediaSource(originUri, context), start, end);
            } else if ("lls".equals(uri.getScheme()) && "looping".equals(uri.getHost())) {
                Uri originUri = Uri.parse(uri.getQueryParameter("url"));
                mediaSource = new LoopingMediaSource(buildMediaSource(originUri, context));
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme()) && "concat".equals(uri.getHost())) {
                // The urls value is decoded and then split on every comma, so a child URI cannot
                // contain a comma, even percent-encoded. A missing urls parameter gives null, and
                // split then throws. Children are built recursively and may be lls forms
                // themselves.
                String[] urls = uri.getQueryParameter("urls").split(",");
                MediaSource[] results = new MediaSource[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    results[i] = buildMediaSource(Uri.parse(urls[i]), context);
                }
                mediaSource = new ConcatenatingMediaSource(results);
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme()) && "merge".equals(uri.getHost())) {
                String[] urls = uri.getQueryParameter("urls").split(",");
                MediaSource[] results = new MediaSource[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    results[i] = buildMediaSource(Uri.parse(urls[i]), context);
                }
                // Children are parsed as for concat, but MergingMediaSource plays them side by
                // side instead of one after another.
                mediaSource = new MergingMediaSource(results);
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme())
                    && "audioPlay".equals(uri.getHost())) {
                final DataSource.Factory audioDataSourceFactory = new DataSource.Factory() {
                    @Override
                    public DataSource createDataSource() {
                        // Each data source the factory hands out is a new AudioPlayDataSource over
                        // the whole lls URI.
                        return new AudioPlayDataSource(uri);
                    }
                };
                mediaSource = new ExtractorMediaSource(uri, audioDataSourceFactory, new DefaultExtractorsFactory(),
                        handler, null);
            } else {
                throw new IllegalArgumentException("uri is not supported");
            }
        }

        return mediaSource;
    }

    private DataSource.Factory createDataSourceFactory(final Uri uri, final Context context) {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    return new FileDataSource();
                } else if ("asset".equals(uri.getScheme())) {
                    return new AssetDataSource(context);
                } else if ("lls".equals(uri.getScheme())
                        && "bytes".equals(uri.getHost())) {
                    String data = uri.getQueryParameter("data");
                    byte[] decodeBytes = Base64.decode(data, Base64.URL_SAFE);
                    return new ByteArrayDataSource(decodeBytes);
                }
                return null;
            }
        };
    }

    private DataSource.Factory createHttpDataSourceFactory(Context context) {
        OkHttpClient okHttpClient = LingoPlayerConfig.createHttpClient();

        HttpDataSource.Factory httpDataSourceFactory;
        if (useOkHttp) {
            httpDataSourceFactory = new OkHttpDataSourceFactory(context, okHttpClient, userAgent);
        } else {
            httpDataSourceFactory = new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(okHttpClient, userAgent, null);
        }

        final HttpDataSource.Factory dataSourceFactory = httpDataSourceFactory;
        // With a cache, FLAG_BLOCK_ON_CACHE makes a read of a locked cache span wait instead of
        // going straight to the network.
        if (cache != null) {
            return new CacheDataSourceFactory(cache, dataSourceFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE);
        } else {
            return dataSourceFactory;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
