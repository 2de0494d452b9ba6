/*
 * Checks HavokManager's life cycle against a RecordingBridge delegate that logs each call it
 * receives. A call made before setupOnMainProcess or after tearDown throws IllegalStateException
 * and never reaches the bridge. A manager built without a delegate reports the name Empty and its
 * setup throws, yet it still keeps the callback and refuses later calls. Once getInstance() has
 * run, setInstance refuses a second manager.
 */
package com.liulishuo.havok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HavokManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A callback that ignores every event; the tests only check that it is the one getListener()
     * returns.
     */
    private static final HavokCallback CALLBACK = new HavokCallback() {
        @Override
        public void onCommandResult(String cmdResult, Bundle bundle) {
        }

        @Override
        public void onRegisterResult(int status, String token, String extend1, String extend2) {
        }

        @Override
        public void onNotificationClicked(String content) {
        }

        @Override
        public void onNotificationArrived(String content) {
        }
    };

    /** Records what the manager hands on. */
    private static class RecordingBridge implements HavokBridge {
        /**
         * Each call's name, with the debug flag or alias where there is one, in the order the
         * calls arrived.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public String getName() {
            return "recording";
        }

        @Override
        public void setupOnMainProcess(Application application, HavokCallback callback) {
            calls.add("setup");
        }

        @Override
        public void tearDown(Context context) {
            calls.add("tearDown");
        }

        @Override
        public void registerPush(Context context) {
            calls.add("registerPush");
        }

        @Override
        public void setDebugMode(boolean openDebug) {
            calls.add("debug " + openDebug);
        }

        @Override
        public boolean bindAlias2(Context context, String alias) {
            calls.add("bind " + alias);
            // Returning true lets the manager's bindAlias2 report success.
            return true;
        }

        @Override
        public boolean unbindAlias(Context context, String alias) {
            calls.add("unbind " + alias);
            return true;
        }
    }

    @Test
    public void callsNeedSetupFirstAndAgainAfterTearDown() {
        RecordingBridge bridge = new RecordingBridge();
        HavokManager manager = new HavokManager.Builder().setDelegate(bridge).build();

        // Before setup, the manager throws instead of passing the call on, so the bridge never
        // sees it.
        assertThrows(IllegalStateException.class, () -> manager.registerPush(app));
        manager.setupOnMainProcess(app, CALLBACK);
        manager.registerPush(app);
        assertTrue(manager.bindAlias2(app, "u1"));
        manager.tearDown(app);
        // tearDown returns the manager to its not-set-up state, so calls throw again.
        assertThrows(IllegalStateException.class, () -> manager.bindAlias2(app, "u1"));

        assertSame(CALLBACK, manager.getListener());
        // Neither throwing call appears here, only the four calls that got through.
        assertEquals(List.of("setup", "registerPush", "bind u1", "tearDown"), bridge.calls);
    }

    @Test
    public void withoutAnyPushLibraryTheNoopBridgeFailsSetup() {
        HavokManager manager = new HavokManager.Builder().build();

        // With no delegate given, the built manager reports its bridge's name as Empty.
        assertEquals("Empty", manager.getName());
        assertThrows(IllegalStateException.class, () -> manager.setupOnMainProcess(app, CALLBACK));
        // the listener is kept, but the manager stays uninitialised
        assertSame(CALLBACK, manager.getListener());
        assertThrows(IllegalStateException.class, () -> manager.registerPush(app));
    }

    @Test
    public void secondSingletonIsRefused() {
        // Makes sure the singleton exists before the attempt to replace it.
        HavokManager.getInstance();
        HavokManager other = new HavokManager.Builder().setDelegate(new RecordingBridge()).build();

        assertThrows(IllegalStateException.class, () -> HavokManager.setInstance(other));
    }
}
