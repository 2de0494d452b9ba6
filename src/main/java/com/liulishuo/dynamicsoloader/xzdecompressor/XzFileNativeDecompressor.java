/*
 * Fulfils the Decompressor contract by passing both files unchanged to XzDecompressor.decompress,
 * whose IOException reaches the caller.
 */
package com.liulishuo.dynamicsoloader.xzdecompressor;

import com.liulishuo.dynamicsoloader.Decompressor;
import com.liulishuo.xzdecoder.XzDecompressor;

import java.io.File;
import java.io.IOException;

public class XzFileNativeDecompressor implements Decompressor {
    @Override
    public void decompress(File src, File dst) throws IOException {
        XzDecompressor.decompress(src, dst);
    }
}
