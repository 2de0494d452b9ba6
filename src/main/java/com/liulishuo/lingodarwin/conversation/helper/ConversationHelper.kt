/*
 * Stateless conversation utilities in a companion object: a fixed praise-word list, loading the
 * stored conversation settings from key-value storage as JSON, and counting a scenario's non-guide
 * items.
 */
package com.liulishuo.lingodarwin.conversation.helper

import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.model.ConversationSettingModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioModel

class ConversationHelper {

    companion object {

        /**
         * Returns the shared list itself, so an edit made by one caller is seen by every later
         * caller.
         */
        fun getPraiseWords(): ArrayList<String> {
            return praiseWords
        }

        @Suppress("MagicNumber")
        private val praiseWords = arrayListOf(
                "GOOD JOB",
                "EXCELLENT",
                "GREAT",
                "WONDERFUL",
                "BRAVO",
                "AWESOME",
                "AMAZING",
                "FANTASTIC",
                "INCREDIBLE"
        )

        /**
         * A missing key makes the non-null assertion throw, and that, like any parse failure, is
         * logged and yields a default ConversationSettingModel instead.
         */
        fun loadConversationSetting(): ConversationSettingModel {
            val settingJson = KeyValueStorage.getString("key.conversation.sp_load_conversation_setting")
            var settingModel = ConversationSettingModel()
            try {
                settingModel = JsonHelper.getObject(settingJson!!, ConversationSettingModel::class.java)
            } catch (e: Exception) {
                ConversationLogger.logWarning("ConversationHelper", "error loadConversationSettingFromNet: ${e.message}")
            }
            return settingModel
        }

        /**
         * Returns 0 when the model or its contents is null; for contents of three items with one
         * guide it returns 2.
         */
        fun countNonGuideItems(model: ScenarioModel?): Int {
            var itemSize = 0
            model?.let {
                it.contents?.run {
                    forEach {
                        if (!it.isGuide) {
                            itemSize += 1
                        }
                    }

                }
            }
            return itemSize
        }
    }
}
