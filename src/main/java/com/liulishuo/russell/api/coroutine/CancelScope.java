/*
 * Collects completion and failure callbacks; DeferStack adds onSuccess and onFailure methods and a
 * Companion field holding a member-less singleton.
 */
package com.liulishuo.russell.api.coroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CancelScope {

    void addOnCompleteCallback(Function0<Unit> callback);

    void addOnFailureCallback(Function0<Unit> callback);

    interface DeferStack extends CancelScope {

        CoroutineListenerDefaults Companion = CoroutineListenerDefaults.INSTANCE;

        /**
         * The private constructor makes INSTANCE its only instance.
         */
        final class CoroutineListenerDefaults {
            static final DeferStack.CoroutineListenerDefaults INSTANCE =
                    new DeferStack.CoroutineListenerDefaults();

            private CoroutineListenerDefaults() {

            }
        }

        void onFailure();

        void onSuccess();
    }
}
