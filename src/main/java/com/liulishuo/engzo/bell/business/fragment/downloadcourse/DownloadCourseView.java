/*
 * Declares the download screen's callbacks for start, pause, resume, finish, error and progress,
 * plus a helper that fills in updateProgressView's default argument.
 */
package com.liulishuo.engzo.bell.business.fragment.downloadcourse;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;

public interface DownloadCourseView extends ComponentProvider {

    public final class DownloadCourseViewDefaults {
        /**
         * Bit 2 of mask marks animate as omitted and forces it to false, and a non-null marker
         * throws. For example, mask 2 with animate true calls updateProgressView(progress, false).
         */
        public static void updateProgressViewDefault(DownloadCourseView receiver, float progress, boolean animate, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateProgressView");
            }
            if ((mask & 2) != 0) {
                animate = false;
            }
            receiver.updateProgressView(progress, animate);
        }
    }

    void showDownloadError();

    void showDownloadFinish();

    void showDownloadPause();

    void showDownloadResume();

    void showDownloadStart();

    void updateProgressView(float progress, boolean animate);
}
