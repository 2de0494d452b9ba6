package com.liulishuo.lingodarwin.lt.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Entry points for showing, starting and closing the level test flow.
 */
public interface CertificateNavigator {
    Fragment getLevelTestFragment();

    /** Drops the signed-in user's cached level test data (on logout). */
    void clearCache();

    void launchLevelTest(Activity activity, int threshold, int flag);

    /** Opens the user's level test certificates (the profile tab's certificate entry). */
    void open(Context context);

    /** Opens the certificate of the given level; source tells where it was opened from (5: the road map's study button). */
    void openCertificate(Activity activity, int level, int source);

    /** Whether the user has taken the level's test. */
    boolean hasTakenLevelTest(int level);
}
