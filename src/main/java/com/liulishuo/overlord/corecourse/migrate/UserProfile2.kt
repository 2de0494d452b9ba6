package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.lingodarwin.center.util.UserSession

object UserProfile2 {
    // providing user id
    @JvmStatic
    fun getUserId(): String {
        // Never returns null; a missing id becomes an empty string.
        return UserSession.instance.userId ?: ""
    }

    // providing user avatar
    @JvmStatic
    fun getUserAvatar(): String? = UserSession.instance.userAvatar

    // providing the user name
    @JvmStatic
    fun getUserName(): String? = UserSession.instance.userNick

    // providing the profile login value
    @JvmStatic
    fun getLogin(): Long = UserSession.instance.login

    data class PtLevel(
        val level: Int = 0,
        val levelName: String = "",
        val levelDescription: String = ""
    )

    /**
     * Every field takes its default: level 0 and empty name and description.
     */
    @JvmStatic
    fun createDefaultPtLevel(): PtLevel = PtLevel()

    /**
     * The argument is ignored, so callers cannot rely on it being stored.
     */
    @JvmStatic
    fun updatePtLevel(ptLevel: PtLevel) {
        // intentionally does nothing
    }
}
