/*
 * Turns phone call state changes into PhoneStateEvent posts on the core course event pool, where
 * observers added under event.phone.state receive them. addPhoneStateListener sets the shared
 * static registered flag and adds the observer. A call-state listener is installed with
 * TelephonyManager only by a broadcast that arrives after that, so observers get nothing until
 * such a broadcast comes in.
 */
package com.liulishuo.overlord.corecourse.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.liulishuo.lingodarwin.app.AppLog;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.overlord.corecourse.event.PhoneStateEvent;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

public class LMPhoneStateReceiver extends BroadcastReceiver {
    private static boolean registered;

    /**
     * Holds the single installed listener; a non-null value is what stops later broadcasts from
     * adding a second one.
     */
    private static PhoneStateListener phoneListener;

    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int stat, String incomingNumber) {

            CoreCourseLogger.logInfo(PhoneCallListener.class, " %d  incoming no: %s", stat, incomingNumber);
            // stat is passed on unchanged, so subscribers see the TelephonyManager call state
            // value.
            EventBus.getEventPool().post(new PhoneStateEvent(stat));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Only the first broadcast received while registered adds a listener, which is kept for
            // later broadcasts, and nothing here calls listen with LISTEN_NONE to stop it.
            if (registered && phoneListener == null) {
                TelephonyManager phoneInboundCall = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                PhoneCallListener listener = new PhoneCallListener();
                phoneInboundCall.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                // This is assigned only after listen returns, so if getSystemService or listen
                // throws, the field stays null and the next broadcast tries again.
                phoneListener = listener;
            }
        } catch (Exception e) {
            AppLog.error("Phone Receive Error", " " + e);
        }
    }

    public static void addPhoneStateListener(PrioritizedTask observer) {
        registered = true;
        EventBus.getEventPool().addListener("event.phone.state", observer);
    }

    public static void removePhoneStateListener(PrioritizedTask observer) {
        // registered is a single flag, not a count, so this clears it even while other observers
        // are still added.
        registered = false;
        EventBus.getEventPool().removeListener("event.phone.state", observer);
    }
}
