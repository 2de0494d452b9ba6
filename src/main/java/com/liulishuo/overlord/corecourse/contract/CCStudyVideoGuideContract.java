package com.liulishuo.overlord.corecourse.contract;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

/**
 * The presenter receives progress start, update and finish events. The view reflects them through
 * a ratio, stars, completion or hiding.
 */
public final class CCStudyVideoGuideContract {

    public interface CCStudyVideoGuidePresenterContract extends Detachable {
        void onProgressFinish();

        void onProgressStart();

        void onProgressUpdate();
    }

    public interface CCStudyVideoGuideView extends ComponentProvider {
        void hideProgress();

        void setProgressRatio(float ratio);

        void showCompletion();

        void showStarProgress();
    }
}
