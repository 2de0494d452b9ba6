/*
 * Contract for the glossary practice performance screen. The view supplies the events model, title
 * and subtitle, and accepts three boolean flags and a request to show the performance. The
 * presenter loads with a Context and the same three flags, and handles the open event.
 */
package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel;

public final class PerformanceContract {

    public interface GlossaryPracticePresenterContract extends Detachable {
        /**
         * The three flags here appear in the same positions as in the view's setPerformanceFlags:
         * firstFlag, secondFlag, thirdFlag.
         */
        void loadPerformance(Context context, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

        void onPerformanceOpen(Context context);
    }

    public interface GlossaryPracticeView extends ComponentProvider {
        PerformanceEventsModel getPerformanceEvents();

        String getPerformanceSubtitle();

        String getPerformanceTitle();

        void setPerformanceFlags(boolean firstFlag, boolean secondFlag, boolean thirdFlag);

        void showPerformance();
    }
}
