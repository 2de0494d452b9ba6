package com.liulishuo.lingoplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Custom resolver for LingoPlayer.prepare/play: its source is used for the uri; null falls back to
 * the built-in handling of MediaSourceBuilder.
 */
public interface MediaSourceParams {
    @Nullable
    MediaSource getMediaSource(Uri uri);
}
