/*
 * Generic single-method contract: tryKeepDefault takes a value of type T and returns a T.
 */
package com.liulishuo.defaults;

public interface DefaultValueKeeper<T> {
    T tryKeepDefault(T t);
}
