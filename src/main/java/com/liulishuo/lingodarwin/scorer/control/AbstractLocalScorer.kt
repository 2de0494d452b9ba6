/*
 * Base for local scorers that each supply a typed report and act as a scorer recorder, holding a
 * LingoScorerBuilder.
 */
package com.liulishuo.lingodarwin.scorer.control

import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport
import com.liulishuo.lingoscorer.LingoScorerBuilder

abstract class AbstractLocalScorer<Report : LocalScorerReport>(open var builder: LingoScorerBuilder) : ScorerReportProvider<Report>, ScorerRecorder {
    /**
     * Stays null unless a RecorderLocalScorer sets it, which happens only when its recorder's
     * sample rate is not 16000.
     */
    var recorderProperty: RecorderProperty? = null
}
