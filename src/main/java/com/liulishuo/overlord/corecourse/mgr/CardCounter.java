package com.liulishuo.overlord.corecourse.mgr;

import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.activity.SupportActivity;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.animator.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animator.PositionAnimator;
import com.liulishuo.overlord.corecourse.model.PbLesson;

/**
 * Single shared counter of attempts left for the current activity, shown in a TextView.
 */
public class CardCounter {

    public int count;

    private CardCounter() {

    }

    public static CardCounter getInstance() {
        return SingletonHolder.instance;
    }

    public void updateCount(int activityId, PbLesson.PBLessonKind kind, TextView countText) {
        count = countForKind(activityId, kind);
        countText.setText(String.valueOf(count));
    }

    /**
     * Fixed counts for known kinds; any other kind falls back to FeatureFlags.getMaxRetries().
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

    public void playConsumeAnimation(final TextView countText, final SupportActivity activity) {
        // The consume event is recorded before the counter drops, so it is logged even if the
        // animation never finishes.
        CCEventMgr.addCountEvent(activity.currentItem.getResourceId(), -1);

        // No lower bound: consuming at zero makes the count negative, and the count == 0
        // completion check then never matches.
        count--;
        countText.setText(String.valueOf(count));

        activity.consumeView.setVisibility(View.VISIBLE);
        // 消耗提示渐显为完全不透明
        AlphaAnimator.create(activity.animContainer)
                .setView(activity.consumeView)
                .setSpring(400, 80, 0)
                .setAlpha(1f)
                .setDelay(0);
        // 从起始位置向下弹动 20dp
        PositionAnimator.create(activity.animContainer)
                .from(activity.startView.getX(), activity.startView.getY())
                .to(activity.startView.getX(), activity.startView.getY() + DensityUtil.dpToPx(activity, 20))
                .setView(activity.consumeView)
                .setSpring(400, 80, 0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The animation can end after the activity closes; skip the follow-up so a
                        // finished activity is not driven further.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Assumes the activity's current fragment is a BaseCourseFragment; any
                        // other type throws ClassCastException here.
                        BaseCourseFragment courseFragment = (BaseCourseFragment) activity.fragment;
                        activity.consumeView.setVisibility(View.INVISIBLE);
                        if (count == 0) {
                            // 本课卡片已消耗完毕
                            CCEventMgr.finishLesson(courseFragment.mActivityId,
                                    courseFragment.lessonType,
                                    courseFragment.getCourseId(),
                                    courseFragment.courseType);
                            activity.completeLesson();
                        } else {
                            courseFragment.startForResult(42802);
                        }
                    }
                }).start();
    }

    private static class SingletonHolder {
        public static final CardCounter instance = new CardCounter();
    }
}
