/*
 * Shows five skill rows (listening, speaking, reading, vocabulary, grammar), each with a score, a
 * signed change, a description and a progress bar divided at level boundaries. Subclasses supply
 * the skill list, the level list and an optional scroll view. Data reaches the rows through
 * refreshSkills, which runs after a short delay on the subclass's data, on each
 * "event.performance.update" event and on setUseOldData. Each bar animates up from zero once, when
 * it is first on screen, and the scroll listener retries that as the user scrolls. setStyle must
 * be called before onCreateView; the listeners registered there are removed in onDestroyView.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.event.PerformanceUpdateEvent;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.ProductivityModel;
import com.liulishuo.overlord.corecourse.wdget.PerformanceProgressBar;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class PerformanceBaseFragment extends HandlerFragment {
    private TextView listeningTitle;

    private TextView listeningScore;
    private TextView listeningTotalScore;
    private TextView listeningDelta;
    private TextView listeningDesc;
    private PerformanceProgressBar listeningBar;


    private TextView speakingTitle;
    private TextView speakingScore;
    private TextView speakingTotalScore;
    private TextView speakingDelta;
    private TextView speakingDesc;
    private PerformanceProgressBar speakingBar;


    private TextView readingScore;
    private TextView readingTotalScore;
    private TextView readingDelta;
    private TextView readingDesc;
    private PerformanceProgressBar readingBar;
    private TextView readTitle;


    private TextView vocabularyTitle;
    private TextView vocabularyScore;
    private TextView vocabularyTotalScore;
    private TextView vocabularyDelta;
    private TextView vocabularyDesc;
    private PerformanceProgressBar vocabularyBar;


    private TextView grammarTitle;
    private TextView grammarScore;
    private TextView grammarTotalScore;
    private TextView grammarDelta;
    private TextView grammarDesc;
    private PerformanceProgressBar grammarBar;

    private PrioritizedTask performanceListener;

    /**
     * Colors below are chosen in bindViews from style and applied once to every row; if no context
     * is attached they keep their previous values (0 at first).
     */
    private int totalScoreColor;
    private int barBackgroundColor;
    private int pillarColor;
    private int textColor;
    private int scoreColor;
    private View root;


    // 1: dark text on a light background; any other value: light text
    private int style = 1;

    /**
     * When true, rows show score minus delta, hide the delta and use getOldDesc/getOldPercent
     * instead of the current description and percent; toggled through setUseOldData.
     */
    private boolean useOldData = false;


    /**
     * Posted from onCreateView so the subclass's data is bound after layout has had a moment to
     * run; skipped while either list is still null.
     */
    private Runnable delayBind = new Runnable() {
        @Override
        public void run() {
            if (getSkills() != null && getSkillLevels() != null) {
                refreshSkills(getSkills(), getSkillLevels());
            }
        }
    };

    /**
     * Runs on every scroll of the subclass's scroll view and asks each bar to animate;
     * animateBarPercent ignores bars that are off screen or already animated, so repeated calls
     * are cheap and each bar animates at most once.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (getSkills() == null || getSkillLevels() == null) {
                return;
            }

            animateSkillBar(listeningBar, getSkill("listening"));
            animateSkillBar(speakingBar, getSkill("speaking"));
            animateSkillBar(readingBar, getSkill("reading"));
            animateSkillBar(vocabularyBar, getSkill("vocabulary"));
            animateSkillBar(grammarBar, getSkill("grammar"));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root must be set before bindViews, because the private findViewById looks views up
        // inside it.
        root = inflater.inflate(R.layout.fragment_performance_total, container, false);
        bindViews();

        // The delayed bind and scroll-driven animation only make sense with a scroll view; without
        // one, rows are filled only by events or setUseOldData.
        if (getScrollView() != null) {
            root.postDelayed(delayBind, 10);
            getScrollView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
        EventBus.getEventPool().addListener("event.performance.update",
                performanceListener = new PrioritizedTask(0) {
                    @Override
                    public boolean callback(Task event) {
                        // Event data is bound directly, and skills are looked up in the event's
                        // list.
                        ProductivityModel data = ((PerformanceUpdateEvent) event).getProductivityModel();
                        // Event data bypasses getSkills/getSkillLevels, so the subclass lists and
                        // the shown values can differ until the next subclass-driven refresh.
                        refreshSkills(data.getSkills(), data.getSkillLevels());
                        return false;
                    }
                });

        // When the Thanos switch is enabled for this fragment, the dispatcher's return value is
        // used as the view instead of root directly.
        return ThanosSwitch.INSTANCE.isEnabled(this) ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.currentTimeMillis(), thanos_random_page_id_fragment_sakurajiang, root) : root;
    }

    public List<Float> getSplitPillars() {
        return getSplitPillars(getSkillLevels());
    }

    /**
     * Turns level upper bounds into bar divider positions as fractions of the highest bound.
     * Iteration stops at the first level whose max equals the overall max, so the top level adds
     * no divider and later entries are ignored. Example: maxes 20, 50, 100 give 0.2 and 0.5; an
     * empty list gives an empty result.
     */
    private List<Float> getSplitPillars(List<ProductivityModel.LevelsBean> levels) {
        List<Float> pillars = new ArrayList<>();
        float max = getSkillLevelMax(levels);
        for (ProductivityModel.LevelsBean itemBean : levels) {
            if (itemBean.getMax() == max) {
                break;
            }
            // max is a float, so this is float division: 50 / 100f is 0.5, not 0.
            pillars.add(itemBean.getMax() / max);
        }
        return pillars;
    }


    /**
     * Returns the largest getMax() among the levels, or -1 for an empty list.
     */
    public int getSkillLevelMax(List<ProductivityModel.LevelsBean> levels) {
        int max = -1;
        for (ProductivityModel.LevelsBean bean : levels) {
            if (bean.getMax() > max) {
                max = bean.getMax();
            }
        }
        return max;
    }

    /**
     * Shared path for the delayed bind, the update event and setUseOldData; the same dividers go
     * on all five bars, then each skill is bound by name.
     */
    private void refreshSkills(List<ProductivityModel.SkillsBean> skills, List<ProductivityModel.LevelsBean> skillLevels) {
        if (skillLevels == null || skills == null) {
            CoreCourseLogger.logInfo(this, "skills levels(%s), skills(%s)", skillLevels, skills);
            return;
        }

        // Dividers are computed from the skillLevels argument, so event data drives them too.
        List<Float> pillars = getSplitPillars(skillLevels);

        // Clearing first keeps dividers from piling up when this runs more than once.
        listeningBar.clear();
        speakingBar.clear();
        readingBar.clear();
        vocabularyBar.clear();
        grammarBar.clear();

        for (Float pillar : pillars) {
            listeningBar.addPillar(pillar);
            speakingBar.addPillar(pillar);
            readingBar.addPillar(pillar);
            vocabularyBar.addPillar(pillar);
            grammarBar.addPillar(pillar);
        }

        bindSkill(listeningScore, listeningDelta, listeningDesc, listeningBar,
                getSkill("listening", skills), skillLevels);

        bindSkill(speakingScore, speakingDelta, speakingDesc, speakingBar,
                getSkill("speaking", skills), skillLevels);

        bindSkill(readingScore, readingDelta, readingDesc, readingBar,
                getSkill("reading", skills), skillLevels);

        bindSkill(vocabularyScore, vocabularyDelta, vocabularyDesc, vocabularyBar,
                getSkill("vocabulary", skills), skillLevels);

        bindSkill(grammarScore, grammarDelta, grammarDesc, grammarBar,
                getSkill("grammar", skills), skillLevels);
    }

    /**
     * May return null before data is loaded; every caller in this class checks for that first.
     */
    public abstract List<ProductivityModel.SkillsBean> getSkills();

    public abstract List<ProductivityModel.LevelsBean> getSkillLevels();

    /**
     * Returning null turns off the delayed bind, the scroll listener and all bar animation.
     */
    public abstract ScrollView getScrollView();

    public ProductivityModel.SkillsBean getSkill(String key) {
        return getSkill(key, getSkills());
    }

    /**
     * Linear search for the first skill whose name equals key; TextUtils.equals tolerates null
     * names. Returns null when no skill matches, which bindSkill and animateSkillBar both skip.
     */
    private ProductivityModel.SkillsBean getSkill(String key, List<ProductivityModel.SkillsBean> skills) {
        for (ProductivityModel.SkillsBean itemBean : skills) {
            if (TextUtils.equals(itemBean.getName(), key)) {
                CoreCourseLogger.logInfo(this, "dz[getSkill successfully,key:%s]", key);
                return itemBean;
            }
        }
        CoreCourseLogger.logError(this, "dz[getSkill but bean is null,key:%s]", key);
        return null;
    }

    /**
     * Fills one row. A missing skill leaves the row as it was rather than blanking it.
     */
    private void bindSkill(TextView score, TextView delta, TextView desc,
                           PerformanceProgressBar bar, ProductivityModel.SkillsBean bean,
                           List<ProductivityModel.LevelsBean> skillLevels) {
        if (bean == null) {
            CoreCourseLogger.logError(this, "dz[refreshData but bean is null]");
            return;
        }

        // In old-data mode the earlier score is recomputed through BigDecimal built from the
        // float's decimal string, which avoids binary rounding noise: 85.5 minus 2.5 shows "83.0".
        score.setText(Float.toString(
                useOldData ? new BigDecimal(Float.toString(bean.getScore()))
                        .subtract(
                        new BigDecimal(Float.toString(bean.getDelta()))
                ).floatValue() : bean.getScore()
        ));


        // Old-data mode forces the delta to zero, which hides the change label below.
        float deltaNumber = useOldData ? 0f : bean.getDelta();

        if (deltaNumber == 0) {
            delta.setVisibility(View.GONE);
        } else if (deltaNumber > 0) {
            delta.setVisibility(View.VISIBLE);
            delta.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.ic_greenarrowup_s),
                    null, null, null);
            delta.setText(Float.toString(deltaNumber));
        } else {
            delta.setVisibility(View.VISIBLE);
            delta.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.ic_redarrowdown_s),
                    null, null, null);
            delta.setText(Float.toString(deltaNumber));
        }

        desc.setText(useOldData ? bean.getOldDesc(skillLevels) : bean.getDesc(skillLevels));

        float percent = useOldData ? bean.getOldPercent(skillLevels) : bean.getPercent(skillLevels);

        // The tag is Boolean true once a bar has animated. Before that, animateBarPercent may
        // start an animation or, if the bar is off screen, do nothing and leave it for the scroll
        // listener; afterwards the new percent is set directly with no animation.
        if (bar.getTag() == null || !((Boolean) bar.getTag())) {
            animateBarPercent(bar, percent);
        } else {
            bar.setPercent(percent);
        }
        // The fill color comes from the skill's highlight string, so each skill can have its own
        // color.
        bar.setFillColor(ColorUtil.INSTANCE.parseColor(bean.getHighlight()));
    }


    /**
     * Uses the old percent when useOldData is set, matching bindSkill.
     */
    public void animateSkillBar(PerformanceProgressBar bar, ProductivityModel.SkillsBean bean) {
        if (bean == null) {
            return;
        }
        // Reads levels from getSkillLevels, not from any event's data, so after an event the
        // animation target follows the subclass's levels.
        animateBarPercent(bar, useOldData ? bean.getOldPercent(getSkillLevels()) : bean.getPercent(getSkillLevels()));
    }

    /**
     * Starts a 500 ms decelerating animation of the bar's percent from 0 to the target. It does
     * nothing without a scroll view, for a null bar, or when the bar has already animated.
     */
    public void animateBarPercent(PerformanceProgressBar bar, float percent) {
        if (getScrollView() == null) {
            return;
        }

        if (bar == null) {
            return;
        }

        if (bar.getTag() != null && ((Boolean) bar.getTag())) {
            return;
        }

        Rect rect = new Rect();
        // getGlobalVisibleRect is false when no part of the bar is on screen; such a bar stays
        // untouched until a later scroll call finds it visible.
        boolean visible = bar.getGlobalVisibleRect(rect);
        if (visible) {
            // Marked before starting so scroll events during the animation don't restart it from
            // zero.
            bar.setTag(true);
            // ObjectAnimator drives the "percent" property through the bar's setPercent(float)
            // setter.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "percent", 0f, percent).setDuration(500L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes exactly the listener instance registered in onCreateView, then drops the
        // reference so a second call does nothing.
        if (performanceListener != null) {
            EventBus.getEventPool().removeListener("event.performance.update", performanceListener);
            performanceListener = null;
        }
        // The subclass must return the same scroll view it returned in onCreateView, or the
        // listener stays attached to the old observer.
        if (getScrollView() != null) {
            getScrollView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    private View findViewById(int id) {
        return root.findViewById(id);
    }

    /**
     * Casts assume the layout has these ids with these view types; a missing id would leave a null
     * field that the color calls below would dereference.
     */
    private void bindViews() {
        listeningTitle = (TextView) findViewById(R.id.ear_tv);
        listeningScore = (TextView) findViewById(R.id.ear_score_tv);
        listeningTotalScore = (TextView) findViewById(R.id.ear_total_score_tv);
        listeningDelta = (TextView) findViewById(R.id.ear_delta_tv);
        listeningDesc = (TextView) findViewById(R.id.ear_desc_tv);
        listeningBar = (PerformanceProgressBar) findViewById(R.id.ear_pb);

        speakingTitle = (TextView) findViewById(R.id.tongue_tv);
        speakingScore = (TextView) findViewById(R.id.tongue_score_tv);
        speakingTotalScore = (TextView) findViewById(R.id.tongue_total_score_tv);
        speakingDelta = (TextView) findViewById(R.id.tongue_delta_tv);
        speakingDesc = (TextView) findViewById(R.id.tongue_desc_tv);
        speakingBar = (PerformanceProgressBar) findViewById(R.id.tongue_pb);

        readTitle = (TextView) findViewById(R.id.read_tv);
        readingScore = (TextView) findViewById(R.id.read_score_tv);
        readingTotalScore = (TextView) findViewById(R.id.read_total_score_tv);
        readingDelta = (TextView) findViewById(R.id.read_delta_tv);
        readingDesc = (TextView) findViewById(R.id.read_desc_tv);
        readingBar = (PerformanceProgressBar) findViewById(R.id.read_pb);


        vocabularyTitle = (TextView) findViewById(R.id.vocabulary_tv);
        vocabularyScore = (TextView) findViewById(R.id.vocabulary_score_tv);
        vocabularyTotalScore = (TextView) findViewById(R.id.vocabulary_total_score_tv);
        vocabularyDelta = (TextView) findViewById(R.id.vocabulary_delta_tv);
        vocabularyDesc = (TextView) findViewById(R.id.vocabulary_desc_tv);
        vocabularyBar = (PerformanceProgressBar) findViewById(R.id.vocabulary_pb);

        grammarTitle = (TextView) findViewById(R.id.grammar_tv);
        grammarScore = (TextView) findViewById(R.id.grammar_score_tv);
        grammarTotalScore = (TextView) findViewById(R.id.grammar_total_score_tv);
        grammarDelta = (TextView) findViewById(R.id.grammar_delta_tv);
        grammarDesc = (TextView) findViewById(R.id.grammar_desc_tv);
        grammarBar = (PerformanceProgressBar) findViewById(R.id.grammar_pb);

        // style is read here, during onCreateView, so a later setStyle call does not recolor
        // existing views.
        if (getContext() != null) {
            scoreColor = ContextCompat.getColor(getContext(), R.color.cc_dark_100);
            // Style 1 pairs light total-score text and white dividers with a pale bar track; other
            // styles use white text, translucent white tracks and black dividers.
            if (style == 1) {
                textColor = getContext().getResources().getColor(R.color.cc_dark_60);
                totalScoreColor = getContext().getResources().getColor(R.color.lls_white);
                barBackgroundColor = getContext().getResources().getColor(R.color.cc_dark_10);
                pillarColor = getContext().getResources().getColor(R.color.lls_white);

            } else {
                textColor = getContext().getResources().getColor(R.color.white);
                totalScoreColor = getContext().getResources().getColor(R.color.white_alpha_80);
                barBackgroundColor = getContext().getResources().getColor(R.color.white_alpha_44);
                pillarColor = getContext().getResources().getColor(R.color.lls_black);
            }

        }


        listeningTitle.setTextColor(textColor);
        listeningScore.setTextColor(scoreColor);
        listeningTotalScore.setTextColor(totalScoreColor);
        listeningDelta.setTextColor(textColor);
        listeningDesc.setTextColor(textColor);
        listeningBar.setBackgroundColor(barBackgroundColor);
        listeningBar.setPillarPaintColor(pillarColor);

        speakingTitle.setTextColor(textColor);
        speakingScore.setTextColor(scoreColor);
        speakingTotalScore.setTextColor(totalScoreColor);
        speakingDelta.setTextColor(textColor);
        speakingDesc.setTextColor(textColor);
        speakingBar.setBackgroundColor(barBackgroundColor);
        speakingBar.setPillarPaintColor(pillarColor);

        readTitle.setTextColor(textColor);
        readingScore.setTextColor(scoreColor);
        readingTotalScore.setTextColor(totalScoreColor);
        readingDelta.setTextColor(textColor);
        readingDesc.setTextColor(textColor);
        readingBar.setBackgroundColor(barBackgroundColor);
        readingBar.setPillarPaintColor(pillarColor);

        vocabularyTitle.setTextColor(textColor);
        vocabularyScore.setTextColor(scoreColor);
        vocabularyTotalScore.setTextColor(totalScoreColor);
        vocabularyDelta.setTextColor(textColor);
        vocabularyDesc.setTextColor(textColor);
        vocabularyBar.setBackgroundColor(barBackgroundColor);
        vocabularyBar.setPillarPaintColor(pillarColor);

        grammarTitle.setTextColor(textColor);
        grammarScore.setTextColor(scoreColor);
        grammarTotalScore.setTextColor(totalScoreColor);
        grammarDelta.setTextColor(textColor);
        grammarDesc.setTextColor(textColor);
        grammarBar.setBackgroundColor(barBackgroundColor);
        grammarBar.setPillarPaintColor(pillarColor);

    }

    /**
     * Takes effect only when the next view is created, since colors are applied in bindViews.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Rebinds at once so scores, deltas, descriptions and bars switch mode. Bars that have already
     * animated jump to the new percent; others may animate if on screen.
     */
    public void setUseOldData(boolean useOldData) {
        this.useOldData = useOldData;
        refreshSkills(getSkills(), getSkillLevels());
    }
}
