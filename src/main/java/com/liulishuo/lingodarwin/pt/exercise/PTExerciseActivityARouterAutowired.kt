/*
 * Copies intent extras into PTExerciseActivity's routed fields when onCreate calls ARouter's
 * inject; each extra key matches the field's @Autowired name.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PTExerciseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a PTExerciseActivity; any other object makes this cast throw.
        val substitute: PTExerciseActivity = target as PTExerciseActivity
        // A missing extra keeps the field's current value, as for isNewUser below.
        substitute.presaleEntrance = substitute.getIntent().getStringExtra("pt_presale_entrance") ?: substitute.presaleEntrance

        substitute.closePtReport = substitute.getIntent().getStringExtra("closePTReport") ?: substitute.closePtReport
        substitute.isNewUser = substitute.getIntent().getBooleanExtra("isNewUser", substitute.isNewUser)
    }
}
