package com.liulishuo.plugin;

import android.content.Context;

/**
 * A feature module's entry point. PluginRegistry loads each plugin class by name and
 * {@link ServiceLocator#register} creates it with its no-argument constructor, starts it with the
 * application context and keeps the object it hands out as the module's api, found afterwards by
 * the api's interface.
 *
 * <p>The plugins of the app name their two hooks in several ways (initialize, init, onLoad, …
 * for the start; getApi, provideApi, createApi, … for the api). Each name is a default method
 * here, and ServiceLocator calls all of them: a plugin overrides one start hook (or none) and one
 * api hook. The start hook runs first, then the api hook.
 *
 * <p>This interface is Java: its implementers take the context as Context or Context? and return
 * Any or Any?, which only Java's platform types accept alike.
 */
public interface Plugin {

    // Start hooks, called once at registration with the application context.

    default void initialize(Context context) {
    }

    default void init(Context context) {
    }

    default void onInit(Context context) {
    }

    default void onCreate(Context context) {
    }

    default void onLoad(Context context) {
    }

    default void attach(Context context) {
    }

    default void install(Context context) {
    }

    default void setup(Context context) {
    }

    default void initDownloader(Context context) {
    }

    // Api hooks: the object that implements the api interface the plugin is registered under,
    // or null when the plugin offers none.

    default Object getApi() {
        return null;
    }

    default Object provideApi() {
        return null;
    }

    default Object createApi() {
        return null;
    }

    default Object createBridge() {
        return null;
    }

    default Object getImpl() {
        return null;
    }

    default Object getCourseApi() {
        return null;
    }

    default Object getPlugin() {
        return null;
    }

    default Object getNavigator() {
        return null;
    }
}
