/*
 * Checks that XzFileNativeDecompressor, used through the Decompressor interface, restores an XZ
 * file's exact bytes, and that malformed input makes decompress throw IOException.
 */
package com.liulishuo.dynamicsoloader.xzdecompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.liulishuo.dynamicsoloader.Decompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

public class XzFileNativeDecompressorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Decompressor decompressor = new XzFileNativeDecompressor();

    @Test
    public void unpacksXzFile() throws IOException {
        byte[] content = "libdemo.so payload".getBytes(StandardCharsets.UTF_8);
        File src = tmp.newFile("libdemo.so.xz");
        // Closing the XZ stream writes its trailer, so the file is complete before it is
        // decompressed.
        try (OutputStream out = new XZOutputStream(new FileOutputStream(src), new LZMA2Options())) {
            out.write(content);
        }
        File dst = new File(tmp.getRoot(), "libdemo.so");

        decompressor.decompress(src, dst);

        assertArrayEquals(content, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void badInputReachesCallerAsIOException() throws IOException {
        File src = tmp.newFile("broken.xz");
        // Four bytes too short to form an XZ header.
        Files.write(src.toPath(), new byte[]{1, 2, 3, 4});

        assertThrows(IOException.class, () -> decompressor.decompress(src, new File(tmp.getRoot(), "out")));
    }
}
