/*
 * Copies intent extras into the fields of an AssignmentTrialRouterActivity when ARouter injection
 * runs for it.
 */
package com.liulishuo.lingodarwin.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AssignmentTrialRouterActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        AssignmentTrialRouterActivity substitute = (AssignmentTrialRouterActivity) target;
        // This extra has no fallback, so if it is missing, getStringExtra returns null and
        // replaces the "" default.
        substitute.sessionId = substitute.getIntent().getStringExtra("sessionId");
        // When an extra is missing, the field keeps its current value, so triggeredByTextbook
        // stays true.
        substitute.courseType = substitute.getIntent().getIntExtra("courseType", substitute.courseType);
        substitute.triggeredByTextbook = substitute.getIntent().getBooleanExtra("triggeredByTextbook", substitute.triggeredByTextbook);
    }
}
