package com.liulishuo.lingodarwin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of ARouter's start: on a device ARouter lists the route classes in the apk's dex
 * files; here there is no dex, so the classes of the package are listed from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> dirs = ShadowARouterClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) continue;
            String[] files = new File(dir.toURI()).list();
            if (files == null) continue;
            for (String file : files) {
                if (file.endsWith(".class")) names.add(packageName + "." + file.substring(0, file.length() - 6));
            }
        }
        return names;
    }

    /**
     * The screen a route started: with an interceptor ARouter goes on from its own thread and
     * starts the screen through the main looper, so the looper is stepped until it shows (30 s).
     */
    public static Intent awaitStarted() {
        long deadline = System.currentTimeMillis() + 30_000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The start of [screen] a route made, waited for as {@link #awaitStarted()} does (30 s). Other
     * starts that land on the same list meanwhile (the newest is handed out first) are passed
     * over, so one that comes in after the route's start can't be taken for it.
     */
    public static Intent awaitStarted(String screen) {
        long deadline = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.equals(next.getComponent().getClassName())) return next;
            }
            Thread.yield();
        } while (System.currentTimeMillis() < deadline);
        return null;
    }

    public static Intent awaitStarted(Class<?> screen) {
        return awaitStarted(screen.getName());
    }
}
