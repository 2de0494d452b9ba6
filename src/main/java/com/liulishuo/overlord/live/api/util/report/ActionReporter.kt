package com.liulishuo.overlord.live.api.util.report

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

/**
 * A live page that reports its users' actions (sends, clicks, how long it was shown) under its UMS
 * context.
 */
interface ActionReporter : UmsActionHost
