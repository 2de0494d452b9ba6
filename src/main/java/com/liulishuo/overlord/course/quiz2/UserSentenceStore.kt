/*
 * Stores each UserSentenceModel of one lesson as JSON in per-user key-value storage keyed by
 * sentence id, and reads them all back into a map.
 */
package com.liulishuo.overlord.course.quiz2

import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.storage.BaseStorage
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.plugin.PluginManager

class UserSentenceStore(lessonId: String) : BaseStorage(lessonId) {
    private val gson = Gson()

    override fun shouldAppendUserId(): Boolean {
        return true
    }

    /**
     * save model => UserSentenceModel(Json format)
     */
    fun saveUserSentence(sentenceId: String, userSentenceModel: UserSentenceModel) {
        putString(sentenceId, gson.toJson(userSentenceModel))
    }

    fun getUserSentence(sentenceId: String): UserSentenceModel? {
        // Returns null when nothing is stored for the id.
        return gson.fromJson(getString(sentenceId), UserSentenceModel::class.java)
    }

    fun getAllUserSentences(): HashMap<String, UserSentenceModel> {
        val allKeys = mmkv.allKeys()
        val result = HashMap<String, UserSentenceModel>()
        allKeys?.forEach {
            // Raw keys carry the user suffix; removing it gives the sentence id, so the map uses
            // the same keys that were passed to saveUserSentence.
            val sentenceKey = buildStorageKey(it)
            getUserSentence(sentenceKey)?.let { model ->
                result[sentenceKey] = model
            }
        }
        return result
    }

    // 去掉 key 中的 "&userId" 后缀
    private fun buildStorageKey(key: String): String {
        // The suffix is '&' followed by the login value, e.g. login 42 gives '&42'; replace
        // removes every occurrence of it.
        val keySuffix = "&%d".format(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.login)
        return key.replace(keySuffix, "")
    }

}
