/*
 * Fills a TransferExerciseActivity's routed fields from the Intent that launched it. The
 * milestone_id, diva_strategy_id and source string extras replace milestoneId, divaStrategyId and
 * routeSource. A missing extra leaves the field's current value, which is the empty-string default
 * if nothing else set it.
 */
package com.liulishuo.lingodarwin.session.transfer

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TransferExerciseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a TransferExerciseActivity makes this cast throw
        // ClassCastException.
        val substitute = target as TransferExerciseActivity
        val intent = substitute.intent
        substitute.milestoneId = intent.getStringExtra("milestone_id") ?: substitute.milestoneId
        substitute.divaStrategyId = intent.getStringExtra("diva_strategy_id") ?: substitute.divaStrategyId
        substitute.routeSource = intent.getStringExtra("source") ?: substitute.routeSource
    }
}
