/*
 * Declares a single cancel operation, plus a Companion field pointing at a member-less singleton
 * defaults object.
 */
package com.liulishuo.russell.api.generic;

public interface Cancellable {

    CancellableDefaults Companion = CancellableDefaults.INSTANCE;

    final class CancellableDefaults {

        static final Cancellable.CancellableDefaults INSTANCE =
                new Cancellable.CancellableDefaults();

        private CancellableDefaults() {

        }
    }

    void cancel();
}
