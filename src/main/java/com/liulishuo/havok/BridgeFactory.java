/*
 * Picks the push bridge at runtime by loading classes by name from the huawei, xiaomi and jiguang
 * packages in that order. The first one that loads and constructs is used, and NoopHavokBridge is
 * the fallback when none does.
 */
package com.liulishuo.havok;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 *  {@link BridgeFactory} 依次尝试华为、小米、极光实现，反射获得 {@link HavokBridge} 对象
 */
public class BridgeFactory {

    /**
     * Each candidate needs a no-arg constructor, and any of the caught reflective failures moves
     * on to the next one; a loaded class that is not a HavokBridge makes the cast throw
     * ClassCastException out of create.
     */
    @NonNull
    static HavokBridge create() {
        try {
            Class<?> clazz = Class.forName("com.liulishuo.havok.huawei.a");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            return (HavokBridge) constructor.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Empty
        }

        try {
            Class<?> clazz = Class.forName("com.liulishuo.havok.xiaomi.a");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            return (HavokBridge) constructor.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Empty
        }

        try {
            Class<?> clazz = Class.forName("com.liulishuo.havok.jiguang.JPushHavokBridge");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            return (HavokBridge) constructor.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Empty
        }

        return new NoopHavokBridge();
    }
}
