/*
 * Checks that DmpConfig.init stores the application context in both DmpConfig and NetworkContext,
 * and that a later init leaves it unchanged.
 */
package com.liulishuo.dmp.info;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import com.liulishuo.dmp.network.NetworkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmpConfigTest {

    @Test
    public void keepsFirstApplicationContextOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Both holders are static and live across tests in the sandbox, so they are cleared first.
        DmpConfig.Companion.setContext(null);
        NetworkContext.mContext = null;

        DmpConfig.Companion.init(new ContextWrapper(app));
        // This context reports itself as its own application context, so if the second init took
        // it, both assertions against app would fail.
        DmpConfig.Companion.init(new ContextWrapper(new ContextWrapper(app)) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        });

        // a plain context is reduced to its application; a later init does not replace it
        assertSame(app, DmpConfig.Companion.getContext());
        assertSame(app, NetworkContext.mContext);
    }
}
