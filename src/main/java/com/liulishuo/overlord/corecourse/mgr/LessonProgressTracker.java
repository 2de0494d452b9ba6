/*
 * Tracks how far a learner is through a lesson as an item count against a total taken from the
 * lesson's blocks. `initForLesson` zeroes progress and recounts the total; `advanceProgress` steps
 * it and mirrors it onto a `ProgressBar`; the two setters overwrite both values directly.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.widget.ProgressBar;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.PbLesson;

public class LessonProgressTracker {

    public int maxProgress;
    public int progress;

    public LessonProgressTracker() {
        maxProgress = 0;
        progress = 0;
    }

    /**
     * Call this before `advanceProgress` for a new lesson; each count method zeroes `maxProgress`
     * itself before summing.
     */
    public void initForLesson(PbLesson.PBLesson lesson) {
        progress = 0;
        countItems(lesson);
    }

    public void setProgressState(int progressState, int maxProgressState) {
        progress = progressState;
        maxProgress = maxProgressState;
    }

    public void setProgressStateCopy(int progressState, int maxProgressState) {
        progress = progressState;
        maxProgress = maxProgressState;
    }

    /**
     * Only `PRESENTATION` lessons count media items; every other type counts comprehensions alone.
     */
    private void countItems(PbLesson.PBLesson lesson) {
        if (lesson.getType() == PbLesson.PBLessonType.PRESENTATION) {
            countPresentationItems(lesson);
        } else {
            countComprehensionItems(lesson);
        }
    }

    /**
     * Example: a block whose presentations hold 3 audio + 1 clip and 2 audio + 0 clips, plus 4
     * comprehensions, adds 3+1+2+0+4 = 10.
     */
    private void countPresentationItems(PbLesson.PBLesson lesson) {
        maxProgress = 0;
        for (int b = 0; b < lesson.getLessonBlocksCount(); b++) {
            PbLesson.PBLessonBlock block = lesson.getLessonBlocks(b);
            for (int p = 0; p < block.getPresentationCount(); p++) {
                maxProgress += block.getPresentation(p).getAudioElementCount();
                maxProgress += block.getPresentation(p).getVideoElement().getClipsCount();
            }
            maxProgress += block.getComprehensionCount();
        }
    }

    private void countComprehensionItems(PbLesson.PBLesson lesson) {
        maxProgress = 0;
        for (int b = 0; b < lesson.getLessonBlocksCount(); b++) {
            PbLesson.PBLessonBlock block = lesson.getLessonBlocks(b);
            maxProgress += block.getComprehensionCount();
        }
    }

    /**
     * A null bar leaves progress untouched. The check is `>=`, so with `maxProgress` 10 the tenth
     * call takes the clamp branch and logs, and later calls stay at 10.
     */
    public void advanceProgress(final ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        progress++;
        if (progress >= maxProgress) {
            progress = maxProgress;
            CoreCourseLogger.logError(this, "dz[progressOn out of bounds]");
        }
        progressBar.setProgress(progress);
    }
}
