/*
 * Forwarding route for /bell/pt. It opens the entry stored under the bell.ptEntry config key
 * through the located WebNavigator, then finishes at once so the activity stays off the back
 * stack.
 */
package com.liulishuo.engzo.bell.business.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.liulishuo.appconfig.core.AppConfig;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.plugin.ServiceLocator;

@Route(path = "/bell/pt")
public final class BellPTRouteActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceLocator.get(WebNavigator.class).openApp(this, AppConfig.getSnapshot().getString("bell.ptEntry", null));
        finish();
    }
}
