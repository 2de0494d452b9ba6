/*
 * Zips two RxJava results, a DmpABTestModel and a QuizBotEntranceModel, into one Kotlin Pair so a
 * later step can read both together.
 */
package com.liulishuo.overlord.course.activity

import com.liulishuo.lingodarwin.center.ab.DmpABApi.DmpABTestModel
import com.liulishuo.overlord.course.model.QuizBotEntranceModel
import io.reactivex.functions.BiFunction

internal object AbPairZipper :
        BiFunction<DmpABTestModel, QuizBotEntranceModel,
                Pair<DmpABTestModel, QuizBotEntranceModel>> {
    override fun apply(
        dmpAbModel: DmpABTestModel,
        botModel: QuizBotEntranceModel
    ): Pair<DmpABTestModel, QuizBotEntranceModel> {
        return pairAbWithBot(dmpAbModel, botModel)
    }

    /**
     * Also callable without Rx; the pair keeps the ab model first and the bot model second,
     * matching the BiFunction's argument order.
     */
    fun pairAbWithBot(
        ab: DmpABTestModel,
        bot: QuizBotEntranceModel
    ): Pair<DmpABTestModel, QuizBotEntranceModel> {
        return ab to bot
    }
}
