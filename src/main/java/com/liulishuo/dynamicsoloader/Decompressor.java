package com.liulishuo.dynamicsoloader;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a downloaded, compressed library file into the file that is then loaded.
 */
public interface Decompressor {
    void decompress(File src, File dst) throws IOException;
}
