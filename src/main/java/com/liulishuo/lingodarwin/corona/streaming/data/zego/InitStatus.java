/*
 * Three initialisation states: not yet run, succeeded, or failed.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.zego;

public enum InitStatus {
    WAIT_TO_INIT,
    INITED_SUCCESS,
    INITED_FAILED
}
