/*
 * Keeps the current user's recent search keywords in memory, newest first and capped at 10, and
 * saves them to KvStore. The list loads once at initialisation, and reload can be called again
 * later. getHistory returns the live list, so callers see every later change. addKeyword and clear
 * write the whole list back after each change.
 */
package com.liulishuo.overlord.explore.utils

import com.liulishuo.brick.vendor.KvStore
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.explore.model.KeyWordModel
import com.liulishuo.overlord.explore.model.SearchHistoryModel
import com.liulishuo.plugin.PluginManager

object SearchHistoryManager {

    private val keywordHistory = mutableListOf<KeyWordModel>()

    private fun getKey(): String {
        // The key is built from the current user's id on every call, so each user has a separate
        // history and a reload reads the current user's history.
        return "${PluginManager.safeGet(LoginAndRegisterApi::class.java).getUser().id}key_history_search_store"
    }

    init {
        reload()
    }

    fun getHistory(): MutableList<KeyWordModel> {
        return keywordHistory
    }

    fun reload() {
        keywordHistory.clear()
        // With no scheduler given, the action runs on the calling thread during subscribe, so the
        // list is filled before reload returns.
        io.reactivex.Completable.fromAction {
            val history = KvStore.getInstance(DWApplicationContext.getApp())
                    .getObject(getKey(), SearchHistoryModel::class.java)
            // A missing or empty stored history leaves the list empty; only the first 10 stored
            // keywords are kept.
            if (history != null && !history.data.isNullOrEmpty()) {
                keywordHistory.addAll(history.data.take(10))
            }
        }.subscribe()
    }

    fun addKeyword(keyword: String) {
        // Removes any entry with the same name so the keyword moves to the front instead of
        // appearing twice. For example, [a, b] plus b gives [b, a].
        keywordHistory.removeAll { it.name == keyword }
        keywordHistory.add(0, KeyWordModel(keyword))
        // take copies the first 10 into a new list before the clear, so an eleventh, oldest entry
        // is dropped.
        keywordHistory.take(10).run {
            keywordHistory.clear()
            keywordHistory.addAll(this)
        }
        KvStore.getInstance(DWApplicationContext.getApp())
                .setObject(
                        getKey(),
                        SearchHistoryModel(keywordHistory)
                )
    }

    fun clear() {
        keywordHistory.clear()
        // Saves the emptied list, which overwrites the stored history rather than deleting the
        // key.
        KvStore.getInstance(DWApplicationContext.getApp())
                .setObject(
                        getKey(),
                        SearchHistoryModel(keywordHistory)
                )
    }
}
