/*
 * Sends order-flow messages to LoggerFacade.warn under the fixed tag "Order", passing the thread,
 * callback and extra values unchanged.
 */
package com.liulishuo.lingodarwin.order.log;

import com.liulishuo.log.LoggerFacade;

public class OrderLog {

    public static void log(String thread, String callback, Object... extra) {
        LoggerFacade.warn("Order", thread, callback, extra);
    }
}
