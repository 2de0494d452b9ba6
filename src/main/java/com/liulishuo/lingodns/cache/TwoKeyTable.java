/*
 * Declares a value table addressed by a key pair, readable per pair or by first key.
 */
package com.liulishuo.lingodns.cache;

import java.util.Collection;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public interface TwoKeyTable<K1, K2, V> {

    V get(K1 key1, K2 key2);

    Collection<V> get(K1 key1);

    Pair<V, V> update(K1 key1, K2 key2, Function1<? super V, ? extends V> operation);
}
