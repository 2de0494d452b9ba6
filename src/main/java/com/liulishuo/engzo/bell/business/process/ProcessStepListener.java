package com.liulishuo.engzo.bell.business.process;

public interface ProcessStepListener {

    final class ProcessStepDefaults {
        /**
         * Has an empty body, so applying defaults changes nothing on the listener.
         */
        public static void applyDefaults(ProcessStepListener processStepListener) {
        }
    }

    /**
     * Paired with onStepStart around each step; does nothing unless the process overrides it.
     */
    default void onStepEnd() {
    }

    void onStepStart();
}
