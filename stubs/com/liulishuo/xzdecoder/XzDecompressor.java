// Stand-in for the maker's xzdecoder module (a native xz decoder): decodes with org.tukaani:xz.
package com.liulishuo.xzdecoder;

import org.tukaani.xz.XZInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XzDecompressor {

    private XzDecompressor() {
    }

    /** Decodes the .xz file src into dst, replacing dst; a bad or truncated src throws IOException. */
    public static void decompress(File src, File dst) throws IOException {
        try (InputStream in = new XZInputStream(new BufferedInputStream(new FileInputStream(src)));
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
