package com.liulishuo.alix.rtc;

public abstract interface RealTimeMessageService {

    /**
     * Callback reporting either success or failure with a code and message.
     */
    public static abstract interface RealTimeMessageCallback {
        public abstract void onSuccess();

        public abstract void onError(int code, String message);
    }

}
