/*
 * Gives callers the underlying implementation object, typed only as Object.
 */
package com.liulishuo.lingodarwin.web.compat.client;

public interface ImplHolder {
    Object getImpl();
}
