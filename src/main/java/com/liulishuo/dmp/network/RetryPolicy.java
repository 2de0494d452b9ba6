/*
 * Decides whether a failed NetworkRequest2 is retried, based on its attempt count, its cancel flag
 * and two sets of exception classes.
 */
package com.liulishuo.dmp.network;

import java.util.HashSet;

class RetryPolicy {

    private static final HashSet<Class<?>> retryableExceptions = new HashSet<Class<?>>();
    private static final HashSet<Class<?>> nonRetryableExceptions = new HashSet<Class<?>>();


    /**
     * Retries while count is below the request's maximum and the request is not canceled, unless
     * the exception is in the non-retryable set but not in the retryable one.
     */
    public static boolean shouldRetry(Exception exception, int count, NetworkRequest2 request) {
        return (count < request.getMaxRetryCount() && !request.isCanceled() &&
                (matchesAny(retryableExceptions, exception) || !matchesAny(nonRetryableExceptions, exception)));
    }

    protected static boolean matchesAny(HashSet<Class<?>> set, Throwable t) {
        for (Class<?> clazz : set) {
            if (clazz.isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
