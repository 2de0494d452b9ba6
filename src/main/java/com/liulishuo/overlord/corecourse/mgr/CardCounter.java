/*
 * Keeps one process-wide heart count that `updateCount` sets from the lesson kind and shows in a
 * `TextView`. `playConsumeAnimation` spends one heart, animates the loss on the activity's heart
 * views, and then either ends the lesson or messages the current fragment. Both methods read and
 * write the same public `count` field, so the consume step relies on `updateCount` having run for
 * the current lesson.
 */
package com.liulishuo.overlord.corecourse.mgr;

import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.activity.SupportActivity;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator;
import com.liulishuo.overlord.corecourse.model.PbLesson;

public class CardCounter {

    /**
     * Hearts left, shared through the single instance; the end-of-animation check reads it when
     * the spring ends, not when it was decremented.
     */
    public int count;

    private CardCounter() {

    }

    /**
     * Lazy holder idiom: the instance is built the first time `SingletonHolder` is touched, which
     * JVM class initialization does once.
     */
    public static CardCounter getInstance() {
        return SingletonHolder.instance;
    }

    public void updateCount(int activityId, PbLesson.PBLessonKind kind, TextView countText) {
        count = countForKind(activityId, kind);
        countText.setText(String.valueOf(count));
    }

    /**
     * `VOCABULARY`, `GRAMMAR`, `LISTENING` and `MATCHING` fall through to the same 4, dictation
     * gets 2 and reading 3; any kind not listed falls back to `FeatureFlags.getMaxRetries()`.
     */
    public int countForKind(int activityId, PbLesson.PBLessonKind kind) {
        switch (kind) {
            case VOCABULARY:
            case GRAMMAR:
            case LISTENING:
            case MATCHING:
                return 4;
            case LESSON_DICTATION:
                return 2;
            case READING:
                return 3;
        }
        return FeatureFlags.getMaxRetries();
    }

    /**
     * One heart is used: the count drops, the lost heart falls from the heart 20dp and fades in;
     * then the lesson ends when none is left, else the fragment moves on (42802).
     */
    public void playConsumeAnimation(final TextView countText, final SupportActivity activity) {
        // Records a -1 count event against the current comprehension's resource id before the
        // local count changes.
        CCEventMgr.addCountEvent(activity.currentComprehension.getResourceId(), -1);

        // Example: with `count` 1 this becomes 0, so the end callback below calls
        // `handleOutOfHeart` instead of messaging the fragment.
        count--;
        countText.setText(String.valueOf(count));

        activity.heartLoseIv.setVisibility(View.VISIBLE);
        // 消耗提示渐显为完全不透明
        AlphaAnimator.create(activity.getSpringSystem())
                .setTargets(activity.heartLoseIv)
                .startSpring(400, 80, 0)
                .animateToEnd();
        // 从起始位置向下弹动 20dp
        PositionAnimator.create(activity.getSpringSystem())
                .setStart(activity.heartIv.getX(), activity.heartIv.getY())
                .setEnd(activity.heartIv.getX(), activity.heartIv.getY() + DensityUtil.dpToPx(activity, 20))
                .setTargets(activity.heartLoseIv)
                .startSpring(400, 80, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // The spring ends asynchronously; if the activity is finishing by then,
                        // the lose icon is left visible and neither the lesson end nor the
                        // fragment message is sent.
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.heartLoseIv.setVisibility(View.INVISIBLE);
                        if (count == 0) {
                            // 本课卡片已消耗完毕
                            activity.handleOutOfHeart();
                        } else {
                            // Assumes the activity's current fragment is a BaseCourseFragment.
                            ((BaseCourseFragment) activity.currentFragment).sendEmptyMessage(42802);
                        }
                    }
                }).animateToEnd();
    }

    private static class SingletonHolder {
        public static final CardCounter instance = new CardCounter();
    }
}
