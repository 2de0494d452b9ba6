/*
 * Sealed base for detection events, each with a one-shot handled flag.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import java.util.concurrent.atomic.AtomicBoolean

sealed class DetectEvent {
    /** 事件是否已被处理 */
    internal val handled = AtomicBoolean(false)
}
