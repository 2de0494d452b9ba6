package com.liulishuo.share.util;

import rx.Subscriber;

/**
 * A subscriber for streams run only for their side effects: it drops the items, the end and the
 * error (an error does not reach RxJava's default handler).
 */
public class EmptySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
