/*
 * A plugin whose init does nothing and whose getApi returns a new ChildApiImpl on every call,
 * built through createChildApi.
 */
package com.liulishuo.overlord.child;

import android.content.Context;

import com.liulishuo.overlord.child.api.ChildApi;
import com.liulishuo.plugin.Plugin;

public final class ChildPlugin implements Plugin {
    @Override
    public void init(Context context) {
    }

    @Override
    public Object getApi() {
        return createChildApi();
    }

    public ChildApi createChildApi() {
        return new ChildApiImpl();
    }
}
