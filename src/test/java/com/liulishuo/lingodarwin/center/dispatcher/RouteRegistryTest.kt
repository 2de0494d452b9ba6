/*
 * Registers the routes built by MultiHostRoute for one path pattern and checks lookup and bundle
 * building. An https universal link resolves to the second generated route, and its lesson query
 * value is converted to an int in the bundle. Links with another path, or a non-universal host,
 * resolve to null. A required lesson parameter missing from the link makes buildBundle throw
 * IllegalArgumentException.
 */
package com.liulishuo.lingodarwin.center.dispatcher

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A universal link finds the route registered for its path, and its query fills the target's bundle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteRegistryTest {

    /**
     * An empty Activity used only as the route target class.
     */
    class CourseTarget : Activity()

    @Test
    fun aUniversalLinkFindsItsRouteAndBuildsTheBundle() {
        /**
         * The lesson parameter is declared as an INTEGER converter with true as its third
         * argument. The second test treats that flag as making the parameter required.
         */
        val params = listOf(QueryParam("lesson", SimpleConverter("lesson", null, true, SimpleConverter.Type.INTEGER)))
        val routes = MultiHostRoute("/course_target/{id}", CourseTarget::class.java, params).routes
        RouteRegistry.getInstance().addRoutes(routes)

        val url = "https://hybrid.example/universal_link/navigate/course_target/42?lesson=7&x=a%20b"
        val route = RouteRegistry.getInstance().findRoute(url)
        /**
         * routes[1] is the route the test expects this https universal-link form to match among
         * the routes MultiHostRoute produced.
         */
        assertSame(routes[1], route)
        /**
         * The query string "7" becomes the int 7. The undeclared x parameter plays no part in the
         * assertion.
         */
        assertEquals(7, Route2.buildBundle(LingoUri.parse(url), params).getInt("lesson"))

        // Another path, or a link without a universal prefix, has no route.
        assertNull(RouteRegistry.getInstance().findRoute("lls://navigate/other_target/42"))
        assertNull(RouteRegistry.getInstance().findRoute("https://elsewhere.example/navigate/course_target/42"))
    }

    /**
     * The link has no query string at all, so the required lesson value is missing.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aRequiredParameterMissingFails() {
        val params = listOf(QueryParam("lesson", SimpleConverter("lesson", null, true, SimpleConverter.Type.INTEGER)))
        Route2.buildBundle(LingoUri.parse("lls://navigate/course_target/42"), params)
    }
}
