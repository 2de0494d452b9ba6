/*
 * Stores per-session last-study timestamps and a cache-tip flag in a user-scoped preference store
 * named "session.study". saveLastTimestamp writes the time that isSessionExpired later reads, and
 * resetCache wipes every entry except the tip flag.
 */
package com.liulishuo.lingodarwin.session.util

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences

object SessionCacheManager : BaseSharedPreferences("session.study") {
    private const val KEY_LAST_STUDY_TIMESTAMP_PREFIX = "key.study.last_timestamp"

    private const val KEY_SHOW_CACHE_TIP = "key.show.cache_tip"

    override fun getContext(): Context = AppContext.getApp()

    override fun isUserScoped(): Boolean = true

    /**
     * 保存课程最后学习的时间戳
     */
    fun saveLastTimestamp(sessionId: String) {
        val currentTime = System.currentTimeMillis()
        // The key is the prefix, a dot and the sessionId, so each session id gets its own entry,
        // and saving again overwrites the earlier time.
        putLong(buildTimestampKey(sessionId), currentTime)
    }

    private fun getLastTimestamp(sessionId: String): Long =
        getLong(buildTimestampKey(sessionId), 0)

    private fun buildTimestampKey(sessionId: String) =
        "$KEY_LAST_STUDY_TIMESTAMP_PREFIX.$sessionId"

    /**
     * 重置缓存
     */
    fun resetCache() {
        // The flag is read before clearAll and written back afterwards, so the tip setting
        // survives a reset; reading it after clearing would always give the default true.
        val showCacheTip = shouldShowCacheTip()
        clearAll()
        setShowCacheTip(showCacheTip)
    }

    /**
     * 未设置时长或没有学习记录时返回true；否则距上次学习未超过{expireSeconds}秒时返回true
     */
    fun isSessionExpired(sessionId: String, expireSeconds: Int): Boolean {
        if (expireSeconds <= 0) {
            return true
        }
        val lastTimestamp = getLastTimestamp(sessionId)

        // 没有保存时间说明一定过期
        if (lastTimestamp == 0L) {
            return true
        }

        val currentTimestamp = System.currentTimeMillis()
        // Multiplying by 1000L widens to Long before the add. Example: last 1_000_000 ms with
        // expireSeconds 60 gives 1_060_000, so the method returns true only while the current time
        // is below 1_060_000.
        val expireTimestamp = lastTimestamp + expireSeconds * 1000L
        return expireTimestamp > currentTimestamp
    }

    /**
     * 是否显示缓存提示
     */
    fun shouldShowCacheTip() = getBoolean(KEY_SHOW_CACHE_TIP, true)

    fun setShowCacheTip(notShow: Boolean) {
        putBoolean(KEY_SHOW_CACHE_TIP, notShow)
    }
}
