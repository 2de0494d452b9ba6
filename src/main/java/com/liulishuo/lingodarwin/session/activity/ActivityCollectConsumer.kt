/*
 * Binds each emitted value into the report screen's collect view, and that view's callback opens
 * the collection exercise for this session and timestamp.
 */
package com.liulishuo.lingodarwin.session.activity

import com.liulishuo.lingodarwin.session.collection.CollectionExerciseActivity
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import io.reactivex.functions.Consumer

class ActivityCollectConsumer<T>(
    private val activity: SessionReportActivity
) : Consumer<T> {

    override fun accept(t: T) {
        // The value is cast to ActivityCollectData, so the cast fails if T is any other type.
        activity.activityCollectView.bind(t as ActivityCollectData) {
            CollectionExerciseActivity.launch(activity, activity.sessionId, activity.sessionTimestampUsec)
        }
    }
}
