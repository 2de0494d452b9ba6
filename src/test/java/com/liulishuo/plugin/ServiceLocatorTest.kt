/*
 * Registers test plugins with ServiceLocator and checks how their APIs are found: by the API
 * interface, through each lookup alias, through an interface the API extends, and through safeGet
 * before registration. A map from API interface to plugin class goes to registerClasses first.
 * register then starts the plugin for one interface. A plugin class that could not be loaded is
 * kept as a null entry. The plugins override different hooks, which shows that register calls
 * whichever hook a plugin overrides.
 */
package com.liulishuo.plugin

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

interface GreetingApi {
    fun greet(name: String): String
    fun isReady(): Boolean
}

interface CountApi {
    fun count(): Int
}

interface MissingApi {
    fun isLoggedIn(): Boolean
    fun user(): String?
    fun preload(): io.reactivex.Completable
}

interface LateApi {
    fun answer(): Int
}

interface BaseOfOrderApi {
    fun orderId(): String
}

interface OrderLikeApi : BaseOfOrderApi

/** Its api needs the start hook to have run first. */
class GreetingPlugin : Plugin {
    /**
     * Only initialize sets this. The API object below reads it when it is built, so building it
     * before initialize would throw on the !!.
     */
    private var appName: String? = null

    override fun initialize(context: Context?) {
        appName = context!!.packageName
    }

    /**
     * The anonymous object copies appName into from when it is built, not on each greet call.
     */
    override fun getApi(): Any = object : GreetingApi {
        private val from = appName!!
        override fun greet(name: String) = "$name from $from"
        override fun isReady() = true
    }
}

/** Names its hooks otherwise, and hands out a new api on each call. */
class CountPlugin : Plugin {
    /**
     * Counts onLoad calls. The test expects 1 after a single register.
     */
    var started = 0

    override fun onLoad(context: Context) {
        started++
    }

    override fun provideApi(): Any = object : CountApi {
        // Reads started on each call, not when the API object is made.
        override fun count() = started
    }
}

class LatePlugin : Plugin {
    override fun createApi(): Any = object : LateApi {
        override fun answer() = 42
    }
}

/**
 * Its API comes from a hook with its own name and is an OrderLikeApi, which extends
 * BaseOfOrderApi.
 */
class OrderLikePlugin : AbsPlugin {
    override fun createOrderService(): OrderLikeApi = object : OrderLikeApi {
        override fun orderId() = "order-1"
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceLocatorTest {

    /**
     * Read on each access, so it gives the current Robolectric application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Returns null instead of throwing for a class name that cannot be loaded, so the map can hold
     * a null plugin class.
     */
    private fun load(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: Exception) {
        null
    }

    @Test
    fun pluginsLoadedByNameAreFoundByTheirApiAndAMissingOneIsHandled() {
        // As PluginRegistry does: classes loaded by name, a missing one kept as a null value.
        val map: Map<Class<*>, Class<*>?> = mapOf(
            GreetingApi::class.java to load("com.liulishuo.plugin.GreetingPlugin"),
            CountApi::class.java to load("com.liulishuo.plugin.CountPlugin"),
            MissingApi::class.java to load("com.liulishuo.nowhere.MissingPlugin")
        )
        ServiceLocator.registerClasses(map)
        // register comes after registerClasses because it looks the interface up in the recorded
        // map. A test below covers an interface that the map lacks.
        ServiceLocator.register(context, GreetingApi::class.java)
        ServiceLocator.register(context, CountApi::class.java)
        ServiceLocator.register(context, MissingApi::class.java)

        val greeting = ServiceLocator.get(GreetingApi::class.java)
        assertEquals("Ann from ${context.packageName}", greeting.greet("Ann"))
        // Each alias below returns the very same object as get, so they all read one registry.
        assertSame(greeting, ServiceLocator[GreetingApi::class.java])
        assertSame(greeting, PluginManager.getPlugin(GreetingApi::class.java))
        assertSame(greeting, PluginCenter.get(GreetingApi::class.java))
        assertSame(greeting, dwInject(GreetingApi::class.java))
        assertSame(greeting, PluginManager.safeGet(GreetingApi::class.java))
        // getService also reaches the CountPlugin API, and a count of 1 shows that onLoad ran
        // once.
        assertEquals(1, ServiceLocator.getService(CountApi::class.java).count())

        // The missing plugin: get gives null, safeGet a stand-in that does nothing.
        assertNull(ServiceLocator.get(MissingApi::class.java))
        val missing = PluginManager.safeGet(MissingApi::class.java)
        assertFalse(missing.isLoggedIn())
        assertNull(missing.user())
        // The object that safeGet returns here gives defaults: false, null, and a Completable that
        // fails with IllegalStateException.
        missing.preload().test().assertError(IllegalStateException::class.java)
    }

    @Test
    fun registeringAnInterfaceNeverRecordedFails() {
        val e = runCatching {
            ServiceLocator.register(context, Runnable::class.java)
        }.exceptionOrNull()
        // Runnable was never passed to registerClasses, so register throws IllegalStateException
        // instead of returning.
        assertTrue(e is IllegalStateException)
    }

    @Test
    fun safeGetBeforeRegistrationReachesThePluginOnceItIsRegistered() {
        // Asked before LateApi is registered, safeGet already returns an object, and its Int
        // method answers 0.
        val early = ServiceLocator.safeGet(LateApi::class.java)
        assertEquals(0, early.answer())

        ServiceLocator.registerClasses(mapOf(LateApi::class.java to LatePlugin::class.java))
        ServiceLocator.register(context, LateApi::class.java)

        // The same early object now answers 42, so it looks the plugin up at call time rather than
        // when it was created.
        assertEquals(42, early.answer())
        // A later safeGet returns a different object from the early one.
        assertNotSame(early, ServiceLocator.safeGet(LateApi::class.java))
    }

    @Test
    fun anApiIsAlsoFoundByAnInterfaceItExtendsAndGenerateMakesANewOne() {
        ServiceLocator.registerClasses(mapOf(OrderLikeApi::class.java to OrderLikePlugin::class.java))
        ServiceLocator.register(context, OrderLikeApi::class.java)

        val order = ServiceLocator.get(OrderLikeApi::class.java)
        assertEquals("order-1", order.orderId())
        // Lookup by the parent interface returns the instance registered for OrderLikeApi.
        assertSame(order, ServiceLocator.get(BaseOfOrderApi::class.java))

        // generate builds a fresh API object instead of returning the registered one.
        val made = ServiceLocator.generate(OrderLikeApi::class.java)
        assertNotSame(order, made)
        assertEquals("order-1", made.orderId())
    }
}
