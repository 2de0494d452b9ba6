/*
 * Replays bytes already held in an in-memory buffer, then continues from a live upstream stream,
 * appending each upstream byte to that same buffer so it keeps a full copy of what was read. The
 * constructor takes a snapshot of the buffer as the replay source. read() drains that snapshot
 * first and then switches to upstream. The array reads are built on read(), one byte at a time,
 * and all three read methods synchronize on the instance.
 */
package com.liulishuo.lingoweb;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class CachingInputStream extends InputStream {
    private BufferedInputStream upstream;
    private ByteArrayOutputStream cacheBuffer;
    private BufferedInputStream cacheReader;
    /**
     * Both flags start true and are cleared only when the matching source is given, so a missing
     * source reads as already exhausted.
     */
    private boolean upstreamDone = true;
    private boolean cacheDone = true;

    CachingInputStream(ByteArrayOutputStream stream, BufferedInputStream stream2) {
        super();
        if (stream2 != null) {
            this.upstream = stream2;
            upstreamDone = false;
        }
        if (stream != null) {
            this.cacheBuffer = stream;
            // The snapshot is taken now; bytes written to the buffer later are not replayed by
            // this stream.
            this.cacheReader = new BufferedInputStream(new ByteArrayInputStream(stream.toByteArray()));
            this.cacheDone = false;
            return;
        }
        this.cacheBuffer = new ByteArrayOutputStream();
    }

    @Override
    public void close() throws IOException {
        // Both streams are closed even if the first close fails. When both fail, the upstream
        // error is the one rethrown, wrapped in IOException if needed.
        Throwable err = null;
        try {
            if (cacheReader != null) {
                cacheReader.close();
            }
        } catch (Throwable e) {
            err = e;
        } finally {
            cacheReader = null;
        }
        try {
            if (upstream != null) {
                upstream.close();
            }
        } catch (Throwable e) {
            err = e;
        } finally {
            upstream = null;
        }
        cacheBuffer = null;
        if (err != null) {
            if (err instanceof IOException) {
                throw (IOException) err;
            }
            throw new IOException(err);
        }
    }

    @Override
    synchronized public int read() throws IOException {
        try {
            int b = -1;
            if (cacheReader != null && !cacheDone) {
                b = cacheReader.read();
            }
            // Once the snapshot returns -1, cacheDone stops it from being read again.
            if (-1 == b) {
                cacheDone = true;
                if (upstream != null && !upstreamDone) {
                    b = upstream.read();
                    if (-1 != b) {
                        // 遇到缓存，同时写入新缓存
                        cacheBuffer.write(b);
                    } else {
                        upstreamDone = true;
                    }
                }
            }
            return b;
        } catch (Throwable err) {
            if (err instanceof IOException) {
                throw (IOException) err;
            }
            throw new IOException(err);
        }
    }

    @Override
    synchronized public int read(@NonNull byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    synchronized public int read(@NonNull byte[] b, int off, int len) throws IOException {
        // With len 0, the loop never runs and 0 is returned without reading.
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new ArrayIndexOutOfBoundsException();
        }
        for (int i = 0; i < len; ++i) {
            try {
                int c = read();
                if (c == -1) {
                    // Hitting end of stream after some bytes returns the partial count; -1 is
                    // returned only when nothing was read.
                    return i == 0 ? -1 : i;
                }
                b[off + i] = (byte) c;
            } catch (IOException err) {
                // An error after at least one byte is swallowed and the count so far is returned;
                // only an error on the first byte is thrown.
                if (i == 0) {
                    throw err;
                }
                return i;
            }
        }
        return len;
    }
}
