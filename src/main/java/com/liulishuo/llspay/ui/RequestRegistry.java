/*
 * Hands out requests under random int ids that are not already in the shared static SparseArray.
 * Each request is stored there with an observable completion flag that starts as false.
 */
package com.liulishuo.llspay.ui;

import android.util.SparseArray;

import java.util.Random;

import com.liulishuo.llspay.internal.ObservableValue;

/**
 * Registry of requests, each kept under a unique random id.
 */
public final class RequestRegistry {
    public static final RequestRegistry INSTANCE = new RequestRegistry();

    private RequestRegistry() {
        /* no op */
    }

    public static final SparseArray<Request2> getRequests(RequestRegistry registry) {
        return requests;
    }

    public static final class Request2 {
        private final int id;
        private final ObservableValue<Boolean> completed;

        public Request2(int id) {
            this.id = id;
            this.completed = new ObservableValue<Boolean>(false);
        }

        public final int getId() {
            return id;
        }

        public final ObservableValue<Boolean> getCompleted() {
            return completed;
        }
    }

    private static final SparseArray<Request2> requests = new SparseArray<Request2>();

    private static final Random random = new Random();

    public final Request2 createRequest() {
        // Holding the lock on INSTANCE stops two callers from claiming the same free id.
        synchronized (RequestRegistry.INSTANCE) {
            Integer id = null;
            do {
                id = random.nextInt();
                // An id that is already registered is discarded and the loop draws again, so ids
                // stay unique among the entries present.
                if (requests.indexOfKey(id) >= 0) {
                    id = null;
                }
            } while (id == null);

            Request2 request = new Request2(id);
            requests.put(id, request);
            return request;
        }
    }
}
