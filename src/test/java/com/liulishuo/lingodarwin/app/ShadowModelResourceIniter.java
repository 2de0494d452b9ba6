package com.liulishuo.lingodarwin.app;

import com.liulishuo.lingoscorer.ModelResourceIniter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's part for the scorers' native engine loading its resource (libdelite and liblingoscorer,
 * which the apk carries and the tree does not): a resource file that is there and not empty is taken
 * (0), any other path is refused (-1); the file's content is the engine's, which nothing here reads.
 */
@Implements(ModelResourceIniter.class)
public class ShadowModelResourceIniter {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int init(String resourcesPath) {
        File resource = new File(resourcesPath);
        return resource.isFile() && resource.length() > 0 ? 0 : -1;
    }

    @Implementation
    protected static void release() {
    }
}
