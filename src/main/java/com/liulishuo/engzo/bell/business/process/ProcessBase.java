/*
 * Abstract base that gives business processes the interruptible process behaviour.
 */
package com.liulishuo.engzo.bell.business.process;

import com.liulishuo.engzo.bell.core.process.InterruptibleProcess;

public abstract class ProcessBase extends InterruptibleProcess {
}
