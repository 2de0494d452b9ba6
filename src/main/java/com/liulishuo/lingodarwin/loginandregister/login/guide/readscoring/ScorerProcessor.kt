package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil

/**
 * Defines the message processor by default.
 */
internal object ScorerProcessor : (String) -> EngzoScorerReport {
    /**
     * Processes the message and convert the message to [EngzoScorerReport].
     *
     * @param message The message received.
     */
    override fun invoke(message: String): EngzoScorerReport {
        // Delegates all parsing to ScorerReportUtil, so malformed or empty messages behave however
        // that utility handles them; nothing is caught here.
        return ScorerReportUtil.parseReport(message)
    }
}
