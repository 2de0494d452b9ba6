package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CCEvents;

/**
 * The mistake practice result: the presenter uploads the practice's events (or keeps them when
 * the user gives up the upload), the view shows the upload's progress, error and result.
 */
public final class PracticeMistakeResultContract {

    public interface PracticeMistakeResultPresenterContract extends Detachable {
        void uploadCCEvents(CCEvents ccEvents);

        void saveCCEvents(Context context, CCEvents ccEvents);
    }

    public interface PracticeMistakeResultView extends ComponentProvider {
        void showUploadProgress();

        void showUploadError(int stringRes);

        void onUploadCCEventsSuccess(MistakeCollectionPerformanceResponds respond);

        /** After the events were kept for a later upload. */
        void showUploadFailedView();
    }
}
