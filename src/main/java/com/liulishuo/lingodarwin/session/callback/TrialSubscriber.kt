/*
 * Subscriber for trial requests; all its handling is inherited from BaseSubscriber.
 */
package com.liulishuo.lingodarwin.session.callback

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.profile.api.NCCPackage

internal class TrialSubscriber : BaseSubscriber<NCCPackage>()
