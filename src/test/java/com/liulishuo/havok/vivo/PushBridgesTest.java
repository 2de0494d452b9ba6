/*
 * Checks the Java side of the push bridges with Robolectric. PushMessageReceiverImpl turns a
 * clicked notification's skip content into an activity start. OppoBridge and MiHavokBridge refuse
 * to set up without their manifest values. MiHavokBridge's registerPush returns quietly while it
 * has no registration id, and VivoBridge ignores registration and alias calls until push is on.
 * putMetaData writes those manifest values into the package info that Robolectric keeps for the
 * app.
 */
package com.liulishuo.havok.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.liulishuo.havok.HavokCallback;
import com.liulishuo.havok.oppo.OppoBridge;
import com.liulishuo.havok.xiaomi.MiHavokBridge;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Java-side rules of the vendor push bridges and receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushBridgesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A callback that ignores every event; the bridges only need one in order to set up.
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

    private void putMetaData(String key, String value) {
        // The package manager hands out this same package info, so edits made here show up when a
        // bridge reads its metadata.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // An app without meta-data entries has a null Bundle, so one is created on first use.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    @Test
    public void clickedNotificationOpensItsLinkInANewTask() {
        UPSNotificationMessage msg = new UPSNotificationMessage();
        msg.setSkipContent("darwin://home");

        new PushMessageReceiverImpl().onNotificationMessageClicked(app, msg);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("darwin://home", started.getDataString());
        // The mask tests only the new-task flag, which is needed because the start comes from the
        // application context rather than an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void clickWithoutLinkDoesNotCrash() {
        new PushMessageReceiverImpl().onNotificationMessageClicked(app, new UPSNotificationMessage());

        // With no skip content, nothing is started and no exception is thrown.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void oppoAndXiaomiNeedTheirKeysInTheManifest() {
        // No metadata is set in this test, so OppoBridge finds no APPID.
        RuntimeException oppo = assertThrows(RuntimeException.class,
                () -> new OppoBridge().setupOnMainProcess(app, CALLBACK));
        assertEquals("Please define Oppo APPID", oppo.getMessage());

        // Only the app id is set, padded with spaces, so MiHavokBridge fails on the missing key.
        putMetaData("com.liulishuo.havok.xiaomi.APP_ID", " 2882 ");
        RuntimeException mi = assertThrows(RuntimeException.class,
                () -> new MiHavokBridge().setupOnMainProcess(app, CALLBACK));
        assertEquals("Please define XIAOMI_APPKEY!", mi.getMessage());
    }

    @Test
    public void xiaomiAsksForNoTokenWhileRegistering() {
        putMetaData("com.liulishuo.havok.xiaomi.APP_ID", "2882");
        putMetaData("com.liulishuo.havok.xiaomi.APP_KEY", "5a1");
        MiHavokBridge bridge = new MiHavokBridge();
        // Both values are set, so setup completes.
        bridge.setupOnMainProcess(app, CALLBACK);

        // no registration id yet: this returns instead of throwing "get Register Id failed!"
        bridge.registerPush(app);
    }

    @Test
    public void vivoDoesNothingUntilPushIsOn() {
        VivoBridge bridge = new VivoBridge();
        bridge.setupOnMainProcess(app, CALLBACK);

        // Before push is on, registerPush does nothing and both alias calls report false.
        bridge.registerPush(app);
        assertFalse(bridge.bindAlias2(app, "u1"));
        assertFalse(bridge.unbindAlias(app, "u1"));
    }
}
