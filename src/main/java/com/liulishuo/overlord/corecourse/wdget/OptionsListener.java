/*
 * Reports a chosen option by position and signals readiness.
 */
package com.liulishuo.overlord.corecourse.wdget;

public interface OptionsListener {
    void onOptionSelected(int position);

    void onReady();
}
