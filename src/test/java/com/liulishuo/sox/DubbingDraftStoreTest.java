/*
 * Checks DubbingDraftStore.validatePath. A new file name inside an existing folder passes without
 * an exception. Null, a blank path, a directory, or a file whose parent folder is missing each
 * throw IllegalArgumentException. TemporaryFolder gives each test a fresh directory and deletes it
 * afterwards.
 */
package com.liulishuo.sox;

import static org.junit.Assert.assertThrows;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The path check that SoxEffect.mix/concat and SoxEncoder.init run before the native sox call. */
public class DubbingDraftStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void acceptsNewFileInExistingFolder() {
        DubbingDraftStore.validatePath(new File(tmp.getRoot(), "mix.wav").getPath());
    }

    @Test
    public void rejectsEmptyPath() {
        assertThrows(IllegalArgumentException.class, () -> DubbingDraftStore.validatePath(null));
        assertThrows(IllegalArgumentException.class, () -> DubbingDraftStore.validatePath("  "));
    }

    @Test
    public void rejectsDirectoryAndMissingFolder() {
        assertThrows(IllegalArgumentException.class,
                () -> DubbingDraftStore.validatePath(tmp.getRoot().getPath()));
        // "gone" is never created, so the parent folder of out.wav does not exist.
        assertThrows(IllegalArgumentException.class,
                () -> DubbingDraftStore.validatePath(new File(tmp.getRoot(), "gone/out.wav").getPath()));
    }
}
