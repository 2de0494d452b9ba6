/*
 * Contract for the practice-mistake result screen. The presenter loads the mistake collection and
 * reports events, both driven by a CCEvents value. The view shows an empty state, a count, an
 * error or the performance response.
 */
package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CCEvents;

public final class MistakeCollectionContract {

    public interface PracticeMistakeResultPresenterContract extends Detachable {
        void loadMistakeCollection(Context context, CCEvents events);

        void reportMistakeEvent(CCEvents events);
    }

    public interface PracticeMistakeResultView extends ComponentProvider {
        void showEmptyMistakes();

        void showMistakeCount(int count);

        void showMistakeError();

        /**
         * This receives the API response object itself rather than a model derived from it.
         */
        void showMistakePerformance(MistakeCollectionPerformanceResponds mistakeCollectionPerformanceResponds);
    }
}
