/*
 * Routes debug messages to LoggerFacade under one fixed category string and keeps the caller's
 * tag.
 */
package com.liulishuo.overload.huawei;

import com.liulishuo.log.LoggerFacade;

public class HuaweiLog {
    public static void debug(String tag, String message) {
        LoggerFacade.debug("HaWei", tag, message);
    }
}
