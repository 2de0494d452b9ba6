package com.liulishuo.lingodarwin.app;

import com.liulishuo.sox.SoxEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The host's part for the recorders' native encoder (libSoxEffect, which the apk carries and the
 * tree does not): it writes the samples it is given to its output file as 16-bit little-endian PCM,
 * unencoded.
 */
@Implements(SoxEncoder.class)
public class ShadowSoxEncoder {
    private OutputStream output;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long[] init(String outputPath) {
        try {
            output = new FileOutputStream(outputPath);
            return new long[]{0, 1};
        } catch (IOException e) {
            return new long[]{1, 0};
        }
    }

    @Implementation
    protected void encode(long handle, short[] buffer, int size) {
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            bytes[2 * i] = (byte) buffer[i];
            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
        }
        try {
            output.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void release(long handle) {
        try {
            output.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
