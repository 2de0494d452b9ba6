/*
 * Declares two entry points: start with a Context and three boolean flags, open with a
 * FragmentActivity and a string.
 */
package com.liulishuo.lingodarwin.corona2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface CoronaApi {
    void start(Context context, boolean primaryFlag, boolean secondaryFlag, boolean tertiaryFlag);

    void open(FragmentActivity fragmentActivity, String value);
}
