/*
 * Pairs a share check-in presenter contract that starts the lesson flow from a Context with a view
 * that only toggles a progress indicator.
 */
package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

public final class CCShareCheckInContract {

    public interface CCShareCheckInPresenterContract extends Detachable {
        void startLessonFlow(Context context);
    }

    public interface CCShareCheckInView extends ComponentProvider {
        void setProgressVisible(boolean visible);
    }
}
