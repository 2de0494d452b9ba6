/*
 * Lifecycle hooks a notification module implements: attaching a context, initializing with the
 * Application, and restoring state from a Bundle.
 */
package com.liulishuo.lingodarwin.notification.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public interface NotificationApi {

    void attachContext(Context context);

    void initApplication(Application application);

    void restoreState(Bundle bundle);
}
