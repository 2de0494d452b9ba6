/*
 * Marks an object that can be told to detach with one call.
 */
package com.liulishuo.overlord.corecourse.migrate;

public interface Detachable {
    void detach();
}
