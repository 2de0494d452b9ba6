// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): writes
// PCM into a WAV file; the header's sizes are filled in on close.
package com.liulishuo.engzo.lingorecorder.utils;

import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavWriter {
    private static final int HEADER_SIZE = 44;

    private final RandomAccessFile file;
    private final RecorderProperty property;
    private long dataSize;

    public WavWriter(String path, RecorderProperty property) throws IOException {
        File f = new File(path);
        File parent = f.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        this.file = new RandomAccessFile(f, "rw");
        this.file.setLength(0);
        this.property = property;
        this.file.write(header(0));
    }

    public void write(byte[] data, int length) throws IOException {
        file.write(data, 0, length);
        dataSize += length;
    }

    public void close() throws IOException {
        try {
            file.seek(0);
            file.write(header(dataSize));
        } finally {
            file.close();
        }
    }

    private byte[] header(long dataLength) {
        int channels = property.getChannels();
        int sampleRate = property.getSampleRate();
        int bits = property.getBitsPerSample();
        int byteRate = sampleRate * channels * bits / 8;
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bits / 8);
        putShort(h, 34, bits);
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
        h[at + 2] = (byte) (v >> 16);
        h[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }
}
