/*
 * Pulls the bot model out of a DMP response grouped by box id, for PlanRepository's request to box
 * 10111.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import android.util.SparseArray
import com.liulishuo.lingodarwin.center.dmp.DmpModel
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import io.reactivex.functions.Function

object BotModelExtractor : Function<SparseArray<List<DmpModel>>, DmpBotModel> {
    override fun apply(it: SparseArray<List<DmpModel>>): DmpBotModel {
        return extractBotModel(it)
    }

    fun extractBotModel(it: SparseArray<List<DmpModel>>): DmpBotModel {
        // When box 10111 is absent or its first model is not a DmpBotModel, the empty model is
        // returned so callers always get a value.
        return (it[10111]?.first() as? DmpBotModel)
                ?: DmpBotModel.empty()
    }
}
