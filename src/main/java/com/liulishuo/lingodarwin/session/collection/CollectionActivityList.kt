/*
 * Carries a list of activity ID strings and a voice-recording flag, both mutable.
 */
package com.liulishuo.lingodarwin.session.collection

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class CollectionActivityList(
    var activityIDs: List<String>,
    var containVoiceRecording: Boolean
) : DWRetrofitable
