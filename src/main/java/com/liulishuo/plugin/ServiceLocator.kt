package com.liulishuo.plugin

import android.content.Context
import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds each feature module's api by the api's interface, so that modules need no compile-time
 * dependency on each other.
 *
 * The app first hands over which plugin class serves which interface ([registerClasses]), then
 * registers each interface with the application context ([register]): the plugin is created,
 * started, and the api it provides is kept under the interface.
 *
 * Lookups ([get] and its other names) give the api registered under the interface, or else one
 * registered under another interface that also implements it, or null when there is none.
 * [safeGet] never gives null: while no api is there it gives a stand-in of the interface whose
 * calls go to the api once one is registered, and until then do nothing and answer null, false
 * or 0, or an RxJava stream that ends with an error saying that no plugin provides the api.
 */
object ServiceLocator {
    private const val TAG = "ServiceLocator"

    /** Interface → plugin class; a null class (one that failed to load) is kept as a null value. */
    private val pluginClasses = HashMap<Class<*>, Class<*>?>()
    private val plugins = ConcurrentHashMap<Class<*>, Plugin>()
    private val apis = ConcurrentHashMap<Class<*>, Any>()
    private val absentStandIns = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Records which plugin class (value) serves each api interface (key); entries of an earlier
     * call stay unless the same interface is named again. Typed `Map<*, *>` so that Java's raw
     * `Map<Class, Class>` can be passed.
     */
    @JvmStatic
    fun registerClasses(map: Map<*, *>) {
        synchronized(pluginClasses) {
            for ((api, pluginClass) in map) {
                pluginClasses[api as Class<*>] = pluginClass as Class<*>?
            }
        }
    }

    /**
     * Creates the plugin recorded for [api], starts it with [context] and keeps its api under
     * [api], replacing one registered before. An interface whose plugin class failed to load
     * is skipped; one never recorded through [registerClasses] is an error.
     */
    @JvmStatic
    fun register(context: Context, api: Class<*>) {
        val pluginClass = synchronized(pluginClasses) {
            check(pluginClasses.containsKey(api)) {
                "No plugin class recorded for ${api.name}: registerClasses must come first"
            }
            pluginClasses[api]
        }
        if (pluginClass == null) {
            Log.w(TAG, "The plugin of ${api.name} is missing; it is not registered")
            return
        }
        val plugin = pluginClass.getDeclaredConstructor().newInstance() as Plugin
        start(plugin, context)
        plugins[api] = plugin
        val impl = provide(plugin)
        if (impl == null) {
            Log.w(TAG, "${pluginClass.name} provides no api for ${api.name}")
            apis.remove(api)
        } else {
            apis[api] = impl
        }
    }

    /** The api registered for [api] (or else one registered that implements [api]), or null. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(api: Class<T>): T = find(api) as T

    @JvmStatic
    fun <T> getService(api: Class<T>): T = get(api)

    @JvmStatic
    fun <T> getPlugin(api: Class<T>): T = get(api)

    @JvmStatic
    fun <T> getApi(api: Class<T>): T = get(api)

    @JvmStatic
    fun <T> service(api: Class<T>): T = get(api)

    /**
     * A new api object from the plugin registered for [api] (each call asks the plugin again), or
     * the registered api when the plugin hands out the same one; null when none is registered.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> generate(api: Class<T>): T {
        val plugin = plugins[api]
        val made = if (plugin != null) provide(plugin) else null
        return (made ?: find(api)) as T
    }

    /**
     * The api registered for [api]; while there is none, a stand-in of the interface (the same
     * one each time) that passes each call to the api registered at the time of the call, or does
     * nothing and answers null, false or 0. Null only when [api] is not an interface and nothing
     * is registered.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> safeGet(api: Class<T>): T {
        val found = find(api)
        if (found != null || !api.isInterface) return found as T
        return absentStandIns.getOrPut(api) {
            Proxy.newProxyInstance(api.classLoader, arrayOf(api), LateBinding(api))
        } as T
    }

    private fun find(api: Class<*>): Any? {
        apis[api]?.let { return it }
        return apis.values.firstOrNull { api.isInstance(it) }
    }

    private fun start(plugin: Plugin, context: Context) {
        plugin.initialize(context)
        plugin.init(context)
        plugin.onInit(context)
        plugin.onCreate(context)
        plugin.onLoad(context)
        plugin.attach(context)
        plugin.install(context)
        plugin.setup(context)
        plugin.initDownloader(context)
    }

    private fun provide(plugin: Plugin): Any? =
        plugin.getApi()
            ?: plugin.provideApi()
            ?: plugin.createApi()
            ?: plugin.createBridge()
            ?: plugin.getImpl()
            ?: plugin.getCourseApi()
            ?: plugin.getPlugin()
            ?: plugin.getNavigator()

    /** Calls go to the api registered when they are made; with none they do nothing. */
    private class LateBinding(private val api: Class<*>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            when (method.name) {
                "equals" -> if (method.parameterTypes.size == 1) return proxy === args?.get(0)
                "hashCode" -> if (method.parameterTypes.isEmpty()) return System.identityHashCode(proxy)
                "toString" -> if (method.parameterTypes.isEmpty()) return "absent ${api.name}"
            }
            val target = ServiceLocator.find(api)
            if (target != null) {
                try {
                    return method.invoke(target, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
            Log.w(TAG, "${api.name}.${method.name} called while no plugin provides it")
            return emptyValue(method.returnType)
        }

        private fun absent() = IllegalStateException("No plugin provides ${api.name}")

        private fun emptyValue(type: Class<*>): Any? = when (type) {
            io.reactivex.Completable::class.java -> io.reactivex.Completable.error(absent())
            io.reactivex.Single::class.java -> io.reactivex.Single.error<Any>(absent())
            io.reactivex.Maybe::class.java -> io.reactivex.Maybe.error<Any>(absent())
            io.reactivex.Observable::class.java -> io.reactivex.Observable.error<Any>(absent())
            io.reactivex.Flowable::class.java -> io.reactivex.Flowable.error<Any>(absent())
            // RxJava 1 streams too (e.g. the profile api's fetchPackage)
            rx.Single::class.java -> rx.Single.error<Any>(absent())
            rx.Observable::class.java -> rx.Observable.error<Any>(absent())
            rx.Completable::class.java -> rx.Completable.error(absent())
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Short.TYPE -> 0.toShort()
            java.lang.Byte.TYPE -> 0.toByte()
            java.lang.Character.TYPE -> 0.toChar()
            else -> null
        }
    }
}
