package com.liulishuo.performance;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Called with a MeasurePage and a String, and returns Unit.
 */
public abstract class PerfAction implements Function2<MeasurePage, String, Unit> {
}
