package com.liulishuo.performance;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Called with a PerfEvent and a String, and returns Unit.
 */
public abstract class PerfAction implements Function2<PerfEvent, String, Unit> {
}
