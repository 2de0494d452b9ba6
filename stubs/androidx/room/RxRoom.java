// Stand-in for androidx.room.RxRoom of room-rxjava2 (served only at 2.0.0, without createSingle, and 2.8.x): createSingle, which the generated DAOs call.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RxRoom {

    /**
     * A Single that runs the query on each subscription and emits its result; a null result (a
     * Single cannot emit null) and an EmptyResultSetException thrown by the query end it with
     * EmptyResultSetException.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                try {
                    T value = callable.call();
                    if (value == null) {
                        emitter.tryOnError(new EmptyResultSetException("Query returned empty result set"));
                    } else {
                        emitter.onSuccess(value);
                    }
                } catch (EmptyResultSetException e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }
}
