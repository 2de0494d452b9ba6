/*
 * Turns activity-result requests into rx Observables through a retained fragment. Each launch
 * creates a PublishSubject and stores it under its request code when it is subscribed.
 * onActivityResult removes that subject, emits one ActivityResultInfo and completes it.
 */
package com.liulishuo.lingodarwin.center.dwtask

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import rx.Observable
import rx.subjects.PublishSubject

class ActivityResultFragment : Fragment() {
    /**
     * A second request with the same code replaces the earlier subject, which then never emits.
     */
    private val pendingRequests = HashMap<Int, PublishSubject<ActivityResultInfo>>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        retainInstance = true
    }

    fun launchForResult(launch: (Fragment, Int) -> Unit, requestCode: Int): Observable<ActivityResultInfo> {
        val resultSubject = PublishSubject.create<ActivityResultInfo>()
        // The subject is registered and the launch happens only on subscription, so the subject is
        // already in the map before a result can arrive. If the fragment is detached, nothing is
        // launched.
        return resultSubject.doOnSubscribe {
            pendingRequests[requestCode] = resultSubject

            if (isAdded && activity != null) {
                launch(this@ActivityResultFragment, requestCode)
            }
        }
    }

    fun startIntentForResult(intent: Intent, requestCode: Int, options: Bundle?): Observable<ActivityResultInfo> {
        val resultSubject = PublishSubject.create<ActivityResultInfo>()
        return resultSubject.doOnSubscribe {
            pendingRequests[requestCode] = resultSubject

            if (isAdded && activity != null) {
                startActivityForResult(intent, requestCode, options)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result whose code has no pending subject is ignored.
        pendingRequests.remove(requestCode)?.apply {
            val result = ActivityResultInfo(requestCode, resultCode, data)
            onNext(result)
            onCompleted()
        }
    }
}
