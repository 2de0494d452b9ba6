/*
 * Builds a login failure exception whose message puts the device id first, in the form
 * "DeviceId:<id> [<message>]".
 */
package com.liulishuo.lingodarwin.loginandregister

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper

class InvalidUserLoginException(message: String) : Exception("DeviceId:" + ContextHelper.getDeviceId(
        AppContext.getApp() as Context) + " [" + message + "]")
