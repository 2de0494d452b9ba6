/*
 * Lets a screen report whether back navigation is currently allowed.
 */
package com.liulishuo.engzo.bell.business.activity;

public interface BackPressGuard {
    boolean canGoBack();
}
