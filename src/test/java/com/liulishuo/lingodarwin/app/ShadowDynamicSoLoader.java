package com.liulishuo.lingodarwin.app;

import android.content.Context;

import com.liulishuo.dynamicsoloader.DynamicSoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The host's part for loading a library that DynamicSoLoader downloaded, checked and kept (on a
 * device, System.load of the kept lib{name}.so): a kept file counts as loaded; a library that is not
 * kept fails as System.loadLibrary does for one the apk does not carry.
 */
@Implements(DynamicSoLoader.class)
public class ShadowDynamicSoLoader {

    @Implementation
    protected static void loadLibrary(String name) {
        Context context = ReflectionHelpers.getStaticField(DynamicSoLoader.class, "appContext");
        File kept = context == null ? null : new File(new File(context.getFilesDir(), "dynamic_so"), "lib" + name + ".so");
        if (kept == null || !kept.isFile()) {
            throw new UnsatisfiedLinkError("no " + name + " kept, and the apk carries no lib" + name + ".so");
        }
    }
}
