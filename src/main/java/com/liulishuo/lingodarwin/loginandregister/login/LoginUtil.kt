/*
 * Runs the login and logout hooks of other feature modules and does a one-time expel-sessions
 * request to the server. Every module is looked up through ServiceLocator on each call. A boolean
 * in default shared preferences remembers that the request has succeeded. checkSessionExpelled
 * reads that flag, and ExpelFlagSetter writes it after the server answers.
 */
package com.liulishuo.lingodarwin.loginandregister.login

import android.content.Context
import android.preference.PreferenceManager
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.loginandregister.login.api.UserService
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.explore.api.ExploreApi
import com.liulishuo.plugin.ServiceLocator
import rx.Single

object LoginUtil {

    data class CountryCode(val englishName: String,
                           val name: String,
                           val nameCode: String,
                           val phoneCode: String) : DWRetrofitable


    /**
     * Clears per-user state in the modules. The two calls that return asynchronous results go
     * through subscribeOnSuccess so that they are subscribed here. The other calls are plain
     * method calls.
     */
    fun logoutModules() {
        ServiceLocator.getService(WordApi::class.java).logout()
        subscribeOnSuccess(
                ServiceLocator.getService(SessionController::class.java).preloadAsync(AppContext.getApp()))
        ServiceLocator.getService(CertificateNavigator::class.java).clearCache()
        ServiceLocator.getService(PtNavigator::class.java).clearPlacementTestCache(AppContext.getApp())
        subscribeOnSuccess(ServiceLocator.getService(CourseApi::class.java).clearCourseData())
        ServiceLocator.getService(WebNavigator::class.java).clearCookies()

        ServiceLocator.getService(ExploreApi::class.java).onLogout()
        ServiceLocator.getService(CCCourseHost::class.java).onPageHidden()
    }


    /**
     * Mirrors logoutModules for a new login, and also starts a DirtyBodyManager sync.
     */
    fun loginModules() {
        ServiceLocator.getService(WordApi::class.java).login()
        ServiceLocator.getService(ExploreApi::class.java).onLogin()
        DirtyBodyManager.getInstance().triggerSync()
        ServiceLocator.getService(CCCourseHost::class.java).onPageShown()
    }

    /**
     * Gives false at once when the flag is already set. Otherwise it calls expelSessions, and
     * ExpelFlagSetter sets the flag and maps any response to true. If the request errors, map
     * never runs, so the flag stays false and the next call asks the server again.
     */
    @JvmStatic
    fun checkSessionExpelled(): Single<Boolean> {
        return if (hasExpelSession()) Single.just(false)
        else DWApi.get().getService(UserService::class.java)
                .expelSessions()
                .map(ExpelFlagSetter)
    }

    @JvmStatic
    private fun hasExpelSession(): Boolean {
        // Missing key reads as false, so a fresh install always makes the request. The key must
        // match the one in setHasExpelSession.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getApp())
                .getBoolean("hasExpelSession", false)
    }

    @JvmStatic
    fun setHasExpelSession(hasExpelSession: Boolean) {
        // apply() writes to disk in the background, but the in-memory value that hasExpelSession
        // reads is updated at once.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getApp())
                .edit()
                .putBoolean("hasExpelSession", hasExpelSession)
                .apply()
    }
}
