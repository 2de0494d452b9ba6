package com.liulishuo.overlord.corecourse.contract;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;

/**
 * The presenter starts, pauses and resumes the guide video's download. The view reflects it
 * through loading, progress, the next page or the download error.
 */
public final class CCStudyVideoGuideContract {

    public interface CCStudyVideoGuidePresenterContract extends Detachable {
        void startDownload();

        void pauseDownload();

        void resumeDownload();
    }

    public interface CCStudyVideoGuideView extends ComponentProvider {
        void showLoading();

        void setProgress(float percent);

        void openNextPage();

        void showDownloadError();
    }
}
