/*
 * Shared preferences named dw.profile, scoped per user, reached through a static instance.
 * getInstance returns null until setInstance has been called. The Context passed in is kept and
 * handed to the base class through getContext.
 */
package com.liulishuo.lingodarwin.profile.util;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;

public class ProfileStorage extends BaseSharedPreferences {
    private static ProfileStorage instance;
    private Context context;

    @Override // com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
    protected boolean isUserScoped() {
        return true;
    }

    public ProfileStorage(Context context) {
        super("dw.profile");
        this.context = context;
    }

    public static void setInstance(ProfileStorage instance) {
        ProfileStorage.instance = instance;
    }

    public static ProfileStorage getInstance() {
        return instance;
    }

    @Override // com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
    public Context getContext() {
        return this.context;
    }
}
