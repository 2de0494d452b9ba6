package com.liulishuo.lingodarwin.exercise.oralreading

import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

// A report passes at an overall score of 70 or more.
fun isPassing(report: EngzoScorerReport) = report.overall >= 70
