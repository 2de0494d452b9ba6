package com.liulishuo.russell.api.generic;

import kotlin.Metadata;

@Metadata
public interface Cancellable {

    /**
     * Companion exposes the only defaults instance. The private constructor prevents any other.
     */
    CancellableDefaults Companion = CancellableDefaults.INSTANCE;

    @Metadata
    final class CancellableDefaults {

        static final Cancellable.CancellableDefaults INSTANCE =
                new Cancellable.CancellableDefaults();

        private CancellableDefaults() {

        }
    }

    void cancel();
}
