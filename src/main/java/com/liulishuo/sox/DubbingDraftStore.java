package com.liulishuo.sox;

import java.io.File;

/**
 * Checks the output path that SoxEffect and SoxEncoder hand to the native sox code, so a bad path
 * fails on the Java side with a clear message instead of inside sox.
 */
final class DubbingDraftStore {

    private DubbingDraftStore() {
    }

    /**
     * The path must be non-empty, must not name a directory, and its parent folder must exist.
     *
     * @throws IllegalArgumentException when one of these does not hold
     */
    static void validatePath(String path) {
        if (path == null || path.trim().isEmpty()) {
            throw new IllegalArgumentException("sox output path is empty");
        }
        File file = new File(path);
        if (file.isDirectory()) {
            throw new IllegalArgumentException("sox output path is a directory: " + path);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            throw new IllegalArgumentException("sox output folder does not exist: " + parent);
        }
    }
}
