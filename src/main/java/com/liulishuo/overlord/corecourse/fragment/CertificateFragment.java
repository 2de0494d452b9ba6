/*
 * Renders a level-test certificate with a level badge, a background, the user's name and login
 * number, a level description, a date, and a score whose digits get a separate text style. It can
 * also animate a seal. newInstance stores the score, level, timestamp and seal flag in fields, and
 * onCreateView reads them when it builds the view. onCreateView binds the views first, then fills
 * them, then starts the seal animation, because every helper uses the bound view fields. If the
 * level has no matching badge or description, onCreateView throws UnsupportedLevelException.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.exception.UnsupportedLevelException;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.util.ScoreLevelText;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

public class CertificateFragment extends HandlerFragment {
    private ImageView levelImage;
    private ImageView certificateImage;
    private TextView numberTv;
    private TextView nickNameTv;
    private TextView dateTv;

    private ImageView sealImage;

    private TextView scoreTv;
    private TextView descTv;
    /**
     * Already capped at 100 by newInstance. It feeds both the highlighted number and the
     * ScoreLevelText lookup.
     */
    private int score;
    /**
     * Selects the badge drawable and the description string. Only 1 to 6 are mapped, and course
     * type three accepts only 2 to 6 for descriptions.
     */
    private int mLevel;
    /**
     * Seconds, not milliseconds. onCreateView multiplies it by 1000 before formatting.
     */
    private long timestamp;

    /**
     * When false, playSealAnimation does nothing and the seal stays as the layout defines it.
     */
    private boolean animateSeal;

    public CertificateFragment() {
    }

    /**
     * Scores above 100 are clamped, so 130 becomes 100. Values of 100 or less, including
     * negatives, pass through unchanged.
     */
    public static CertificateFragment newInstance(int score, int level, long timestamp, boolean animateSeal) {
        CertificateFragment fragment = new CertificateFragment();
        fragment.score = score > 100 ? 100 : score;
        fragment.mLevel = level;
        fragment.animateSeal = animateSeal;
        fragment.timestamp = timestamp;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(CourseResources.LayoutRes2.fragment_certificate, container, false);
        // Must run before any setter below, because the view fields stay null until it does.
        bindViews(rootView);

        // Throws UnsupportedLevelException for levels outside 1 to 6, whatever the course type.
        levelImage.setImageResource(getLevelBgRes(mLevel));
        certificateImage.setImageResource(getCertificateBackground());

        nickNameTv.setText(UserProfile2.getUserName());
        numberTv.setText(getString(CourseResources.StringRes2.level_test_result_certificate_liulihao, String.valueOf(UserProfile2.getLogin())));
        // The description depends on both the level and the course type. A level-1 certificate on
        // a course-type-three course throws here even though the badge lookup above accepted it.
        descTv.setText(getLevelDescRes(mLevel));
        // Converts seconds to milliseconds, so a timestamp of 1,000,000,000 becomes
        // 1,000,000,000,000 ms before formatting.
        dateTv.setText(DateUtils.formatTime("yyyy-MM-dd", timestamp * 1000L));

        final String scoreText = String.valueOf(score);
        // The text is the formatted score description followed by the level text that
        // ScoreLevelText picks for this score.
        SpannableString spannableString = new SpannableString(getString(CourseResources.StringRes2.level_test_result_certificate_score_desc, scoreText) + getString(ScoreLevelText.getLevelResId(score)));
        // Styles scoreText.length() characters starting at offset 2. For score 85 that is indices
        // 2 to 4 (end exclusive), so the styling lands on the number only while the description
        // string places the score at offset 2.
        spannableString.setSpan(new TextAppearanceSpan(activity, CourseResources.StyleRes2.LevelTestCertificateMainTextAppearance), 2, scoreText.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        scoreTv.setText(spannableString);

        // Runs after bindViews, since the animation targets sealImage.
        playSealAnimation();
        // When ThanosSwitch reports this fragment as tracked, the dispatcher is notified and its
        // returned view is used; otherwise the inflated root is returned as is.
        return ThanosSwitch.INSTANCE.isFragment(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, rootView) : rootView;
    }

    private void bindViews(View rootView) {
        levelImage = rootView.findViewById(CourseResources.IdRes2.level_image);
        certificateImage = rootView.findViewById(CourseResources.IdRes2.certificate_image);
        nickNameTv = rootView.findViewById(CourseResources.IdRes2.nick_name);
        numberTv = rootView.findViewById(CourseResources.IdRes2.number_text);
        scoreTv = rootView.findViewById(CourseResources.IdRes2.score_tv);
        dateTv = rootView.findViewById(CourseResources.IdRes2.date_tv);

        sealImage = rootView.findViewById(CourseResources.IdRes2.seal_image);
        descTv = rootView.findViewById(CourseResources.IdRes2.desc_tv);
    }

    /**
     * Course type three gets the business background; every other course gets the default one.
     */
    private int getCertificateBackground() {
        if (CCCourseManager.INSTANCE.isCourseTypeThree()) {
            return CourseResources.DrawableRes2.bg_levelword_business;
        } else {
            return CourseResources.DrawableRes2.bg_levelword;
        }
    }

    /**
     * Maps a level to its description string, with a separate table for course type three. Any
     * level outside the chosen table throws UnsupportedLevelException carrying the course name.
     */
    private int getLevelDescRes(int level) {
        int result;
        if (CCCourseManager.INSTANCE.isCourseTypeThree()) {
            switch (level) {
                case 2:
                    result = CourseResources.StringRes2.level_test_result_certificate_be_level_2_desc;
                    break;
                case 3:
                    result = CourseResources.StringRes2.level_test_result_certificate_be_level_3_desc;
                    break;
                case 4:
                    result = CourseResources.StringRes2.level_test_result_certificate_be_level_4_desc;
                    break;
                case 5:
                    result = CourseResources.StringRes2.level_test_result_certificate_be_level_5_desc;
                    break;
                case 6:
                    result = CourseResources.StringRes2.level_test_result_certificate_be_level_6_desc;
                    break;
                default:
                    throw new UnsupportedLevelException(level, CCCourseManager.INSTANCE.getCourseName());
            }
        } else {
            switch (level) {
                case 1:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_1_desc;
                    break;
                case 2:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_2_desc;
                    break;
                case 3:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_3_desc;
                    break;
                case 4:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_4_desc;
                    break;
                case 5:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_5_desc;
                    break;
                case 6:
                    result = CourseResources.StringRes2.level_test_result_certificate_level_6_desc;
                    break;
                default:
                    throw new UnsupportedLevelException(level, CCCourseManager.INSTANCE.getCourseName());
            }
        }
        return result;
    }

    /**
     * Unlike the description lookup, the badge does not depend on course type.
     */
    private int getLevelBgRes(int level) {
        int result;
        switch (level) {
            case 1:
                result = CourseResources.DrawableRes2.bg_level1;
                break;
            case 2:
                result = CourseResources.DrawableRes2.bg_level2;
                break;
            case 3:
                result = CourseResources.DrawableRes2.bg_level3;
                break;
            case 4:
                result = CourseResources.DrawableRes2.bg_level4;
                break;
            case 5:
                result = CourseResources.DrawableRes2.bg_level5;
                break;
            case 6:
                result = CourseResources.DrawableRes2.bg_level6;
                break;
            default:
                throw new UnsupportedLevelException(level, CCCourseManager.INSTANCE.getCourseName());
        }
        return result;
    }

    /**
     * The three playTogether calls add to the same set, so fade-in from transparent and shrink
     * from double size to normal run at once over 300 ms, speeding up as they go.
     */
    private void playSealAnimation() {
        if (animateSeal) {
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(ObjectAnimator.ofFloat(sealImage, "alpha", 0f, 1f));
            animator.playTogether(ObjectAnimator.ofFloat(sealImage, "scaleX", 2f, 1f));
            animator.playTogether(ObjectAnimator.ofFloat(sealImage, "scaleY", 2f, 1f));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }
}
