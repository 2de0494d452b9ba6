/*
 * Contract for stage progress. The presenter receives the start, update and finish events of a
 * stage. The view shows stars or completion, hides the progress, or sets a float ratio.
 */
package com.liulishuo.overlord.corecourse.contract;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

public class StageProgressContract {
    public interface CCVideoStudyGuideView extends ComponentProvider {

        void showStageStars();

        void showStageCompletion();

        void hideStageProgress();

        void setStageRatio(float ratio);
    }

    public interface CCVideoStudyGuidePresenterContract extends Detachable {

        void onStageStart();

        void onStageUpdate();

        void onStageFinish();
    }
}
