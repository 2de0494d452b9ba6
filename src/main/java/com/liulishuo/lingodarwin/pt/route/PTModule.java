/*
 * User-scoped preference store named "dw.pt" for the placement-test module. It is reached through
 * a static instance that must be installed with setInstance; until then getInstance returns null.
 */
package com.liulishuo.lingodarwin.pt.route;

import android.content.Context;

import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences;

/**
 * PT模块配置
 */
public class PTModule extends BaseSharedPreferences {

    private static PTModule instance;

    /**
     * Context kept from the constructor and handed back by getContext.
     */
    private Context context;

    public PTModule(Context context) {
        super("dw.pt");
        this.context = context;
    }

    public static void setInstance(PTModule ptModule) {
        PTModule.instance = ptModule;
    }

    public static PTModule getInstance() {
        return instance;
    }

    @Override
    protected boolean isUserScoped() {
        return true;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
