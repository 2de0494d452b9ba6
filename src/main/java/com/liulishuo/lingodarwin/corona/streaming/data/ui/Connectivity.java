/*
 * Three connectivity states: Wi-Fi, cellular, or none.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui;

public enum Connectivity {
    WIFI,
    CELLULAR,
    NONE
}
