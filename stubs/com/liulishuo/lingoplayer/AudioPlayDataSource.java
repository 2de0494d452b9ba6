// Stand-in for com.liulishuo.lingoplayer.AudioPlayDataSource (the lls://audioPlay source of MediaSourceBuilder), which the tree lacks and no caller describes further; it opens nothing.
package com.liulishuo.lingoplayer;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

final class AudioPlayDataSource implements DataSource {
    private final Uri uri;

    AudioPlayDataSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new IOException("lls://audioPlay is not available: " + uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        throw new IOException("not opened");
    }

    @Nullable
    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void close() {
    }
}
