/*
 * Supplies a value of type T each time provide is called.
 */
package com.liulishuo.engzo.bell.business.process;

public interface ValueProvider<T> {
    T provide();
}
