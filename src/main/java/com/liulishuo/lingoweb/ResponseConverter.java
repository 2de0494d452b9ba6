/*
 * Turns a typed result into its string form and may throw while doing so.
 */
package com.liulishuo.lingoweb;

public interface ResponseConverter<T> {
    String convert(T result) throws Exception;
}
