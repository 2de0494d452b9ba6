/*
 * Displays one placement-test result: the level title and brief, a level chart, per-skill
 * descriptions, equivalent exam scores, a percentile bar and a skill radar chart, plus a button
 * leading to a suggested next action. loadData2 reads the result and next-action models from
 * intent extras, and setupView and initView rely on the result model being present by then.
 * setupView registers a close listener on the event pool, onDestroy removes it, and the close
 * event finishes the screen through callback. The static start method and initView both pass the
 * result to handleLevelUpgrade, which stores a level that is not lower than the current one and
 * broadcasts a finishPt event.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.util.HtmlUtils;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.web.bridge.WebNavigator;
import com.liulishuo.overlord.corecourse.CourseResources.ArrayRes;
import com.liulishuo.overlord.corecourse.CourseResources.DrawableRes;
import com.liulishuo.overlord.corecourse.CourseResources.IdRes;
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes;
import com.liulishuo.overlord.corecourse.CourseResources.StringRes;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CCCourseEvent;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil;
import com.liulishuo.overlord.corecourse.migrate.UrlHelper;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.model.PTNextActionEntityModel;
import com.liulishuo.overlord.corecourse.model.PTResultEntityModel;
import com.liulishuo.overlord.corecourse.view.PTResultLevelView;
import com.liulishuo.overlord.corecourse.wdget.PTResultExceedPercentageView;
import com.liulishuo.overlord.corecourse.wdget.radarview.PTResultRadarView;
import com.liulishuo.overlord.corecourse.wdget.radarview.RadarSeries;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class PTResultActivity extends BaseLMFragmentActivity implements PriorityCallbackTask.TaskCallback {
    private RelativeLayout actionBar;
    private ScrollView scrollView;
    private TextView levelTextView;
    private TextView levelDescView;
    private PTResultLevelView levelChartView;
    private View levelOverHighView;
    private ViewGroup detailContainer;
    private TextView oralDescriptionView;
    private TextView continueView;
    private TextView toeflView;
    private TextView ieltsView;
    private TextView cetView;
    private TextView exceedPercentageTextView;
    private PTResultExceedPercentageView exceedPercentageView;

    private View skillLayout;
    private PTResultRadarView radarView;
    private TextView skillSummaryView;
    /**
     * This field keeps the listener instance so that onDestroy can remove exactly the one that
     * setupView added.
     */
    private PriorityCallbackTask ccCloseListener;

    /**
     * Both models are filled from intent extras. nextActionModel may be null, and that case hides
     * the continue button.
     */
    private PTResultEntityModel resultModel;
    private PTNextActionEntityModel nextActionModel;

    @Override
    protected int getLayoutId() {
        return LayoutRes.cc_activity_pt_result;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // The key.result extra is required, because setupView and initView dereference resultModel
        // without a null check. The key.next extra is optional.
        resultModel = (PTResultEntityModel) getIntent().getSerializableExtra("key.result");
        nextActionModel = (PTNextActionEntityModel) getIntent().getSerializableExtra("key.next");
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        // The listener is created with this activity as its callback, so the close event reaches
        // callback below.
        ccCloseListener = new PriorityCallbackTask(this);
        EventBus.getEventPool()
                .addListener("event.ccptneedclose", ccCloseListener);
        // The current level name, pronunciation and fluency are attached as extra tracking
        // parameters for this page.
        initUmsContext(
                "pt", "pt_result",
                new Pair<String, Object>("pt_level_current", resultModel.getLevelName()),
                new Pair<String, Object>("pt_pronunciation_current", resultModel.getPronunciation()),
                new Pair<String, Object>("pt_fluency_current", resultModel.getFluency())
        );
        doUmsAction("show_congratulation_popup");
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
        ScreenHelper.immersiveStatusBar(this);
        StatusBarUtil.INSTANCE.setStatusBarLightMode(getWindow());
        DensityUtil.fitStatusBar(actionBar);
        // The chart item titles come from a string array, and the level selection below picks
        // items by index within it.
        String[] levelTitles = getResources().getStringArray(ArrayRes.pt_result_level_title);
        levelChartView.setItemTitles(levelTitles);
        levelChartView.setItemClickListener(new PTResultLevelView.OnLevelClickListener() {
            @Override
            public void onLevelClick(int position) {
                doUmsAction("click_pt_stage");
            }
        });

        // cc逻辑，有级别提升保存状态
        handleLevelUpgrade(resultModel);

        // The title combines the level name and description, for example "LV 3 " followed by the
        // description text.
        levelTextView.setText(String.format("LV %s %s", resultModel.getLevelName(), resultModel.getLevelDescription()));
        levelDescView.setText(getLevelBriefDescription(resultModel.getLevel()));

        // A level below 6 selects its own chart item. A level of 6 or above shows the over-high
        // marker and selects items 6, 7 and 8 together, so levels 7 and 9 render the same chart.
        if (resultModel.getLevel() < 6) {
            levelChartView.selectItem(resultModel.getLevel());
        } else {
            levelOverHighView.setVisibility(View.VISIBLE);
            levelChartView.selectItem(6);
            levelChartView.selectItem(7);
            levelChartView.selectItem(8);
        }

        showDescriptions(resultModel.getLevel());

        // The button is hidden when there is no next action or its URL is empty. Otherwise it
        // shows the action's name.
        if (nextActionModel == null || TextUtils.isEmpty(nextActionModel.getUrl())) {
            continueView.setVisibility(View.GONE);
        } else {
            continueView.setText(nextActionModel.getName());
            continueView.setVisibility(View.VISIBLE);
        }

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no next action, the click is only tracked. Otherwise the handler logs the
                // click, clears the key.cc.sp.pt.need.warmup flag and opens the next-action URL
                // through WebNavigator, tracking the click last.
                if (nextActionModel == null) {
                    BehaviorTracker.INSTANCE.trackClick(v);
                    return;
                }

                doUmsAction("click_view_suggestions", new Pair<String, Object>("source_type", "5"));
                KeyValueStorage.INSTANCE
                        .putBoolean("key.cc.sp.pt.need.warmup", false);
                ServiceLocator.getService(WebNavigator.class)
                        .open(activity, nextActionModel.getUrl(), false);
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        setEqualExaminationTexts();
        // The cast truncates the value: an exceedPercentage of 87.9 is shown and drawn as 87.
        int percent = (int) resultModel.exceedPercentage;
        exceedPercentageTextView.setText(String.format(getString(StringRes.percentage_format), percent));
        exceedPercentageView.setPercent(percent);

        fillRadarView();
        DirtyBodyManager.getInstance().triggerSync();
    }

    /**
     * TOEFL, IELTS and CET are handled the same way: an empty value hides its view, and any other
     * value fills its own format string. levelEqualExamination is dereferenced without a null
     * check.
     */
    private void setEqualExaminationTexts() {
        String toefl = resultModel.levelEqualExamination.toefl;
        if (TextUtils.isEmpty(toefl)) {
            toeflView.setVisibility(View.GONE);
        } else {
            toeflView.setText(formatHtml(StringRes.cc_pt_result_equal_examination_toefl_format, toefl));
        }

        String ielts = resultModel.levelEqualExamination.ielts;
        if (TextUtils.isEmpty(ielts)) {
            ieltsView.setVisibility(View.GONE);
        } else {
            ieltsView.setText(formatHtml(StringRes.cc_pt_result_equal_examination_ielts_format, ielts));
        }

        String cet = resultModel.levelEqualExamination.cet;
        if (TextUtils.isEmpty(cet)) {
            cetView.setVisibility(View.GONE);
        } else {
            cetView.setText(formatHtml(StringRes.cc_pt_result_equal_examination_cet_format, cet));
        }
    }

    public Spanned formatHtml(int format, String value) {
        // The value is substituted into the resource's format string first, and the result is then
        // parsed as HTML so that markup in the resource is rendered.
        return HtmlUtils.fromHtml(String.format(getString(format), value));
    }

    private void showDescriptions(int level) {
        // For an invalid level the method returns early, leaving the oral text and the detail
        // container empty.
        if (!isValidLevel(level)) {
            return;
        }

        // The arrays are 0-based while levels start at 1: level 3 reads entry 2 of the oral array
        // and of each skill's array.
        int index = level - 1;
        String[] oralDescriptions = getResources().getStringArray(ArrayRes.pt_result_description_oral);
        oralDescriptionView.setText(oralDescriptions[index]);

        List<DynamicDescriptionModel> list = new ArrayList<>();
        list.add(new DynamicDescriptionModel(StringRes.listening, DrawableRes.bg_listen_line, ArrayRes.pt_result_description_listening));
        list.add(new DynamicDescriptionModel(StringRes.reading, DrawableRes.bg_read_line, ArrayRes.pt_result_description_reading));
        list.add(new DynamicDescriptionModel(StringRes.writing, DrawableRes.bg_write_line, ArrayRes.pt_result_description_writing));
        list.add(new DynamicDescriptionModel(StringRes.grammar, DrawableRes.bg_grammar_line, ArrayRes.pt_result_description_grammar));
        list.add(new DynamicDescriptionModel(StringRes.vocabulary, DrawableRes.bg_vocabulary_line, ArrayRes.pt_result_description_vocabulary));
        // Each call appends five new rows to detailContainer without clearing it, so it relies on
        // running only once per view setup.
        for (DynamicDescriptionModel model : list) {
            ResultItemHolder holder = new ResultItemHolder(activity, detailContainer);
            holder.bind(model, index);
            detailContainer.addView(holder.itemView);
        }
    }

    /**
     * The brief description is chosen by level, with a fixed fallback message returned for levels
     * that fail isValidLevel.
     */
    private String getLevelBriefDescription(int level) {
        int index = level - 1;
        String[] briefArray = getResources().getStringArray(ArrayRes.pt_result_level_brief_description);
        if (!isValidLevel(level)) {
            return "您正在使用的晨光学堂的版本过低,请升级";
        } else {
            // Levels of 6 and above share entry 5. For example, level 8 reads briefArray[5], but
            // only if the array has at least 8 entries, because isValidLevel checks against the
            // array length. Level 2 reads briefArray[1].
            return briefArray[level >= 6 ? 5 : index];
        }
    }

    private boolean isValidLevel(int level) {
        // The valid range runs from 1 to the length of the brief-description array, and any level
        // outside it is logged.
        boolean isGood = level >= 1 && level <= getResources().getStringArray(ArrayRes.pt_result_level_brief_description).length;
        if (!isGood) {
            CoreCourseLogger.logMessage(PTResultActivity.class, "pt level over flow");
        }
        return isGood;
    }

    private void fillRadarView() {
        CoreCourseLogger.logWarn(this, "dz[fillRadarView]");
        PTResultEntityModel.SkillScore skillScore = resultModel.skillScore;
        // A null skillScore hides the whole skill section. Otherwise the section is shown with the
        // summary text and the radar is built.
        if (skillScore == null) {
            CoreCourseLogger.logWarn(this, "dz[skillScore is null]");
            skillLayout.setVisibility(View.GONE);
        } else {
            CoreCourseLogger.logWarn(this, "dz[skillScore-> %s]", skillScore.toString());

            skillLayout.setVisibility(View.VISIBLE);
            skillSummaryView.setText(resultModel.summary);
            radarView.setWebMode(2);

            List<String> vertexTexts = new ArrayList<>();
            List<Float> values = new ArrayList<>();

            // Pronunciation and fluency are plotted only when they are non-negative. The four
            // remaining skills are always plotted, so the radar has 4, 5 or 6 vertices.
            if (skillScore.pronunciation >= 0) {
                vertexTexts.add(getString(StringRes.pronunciation));
                values.add(skillScore.pronunciation);
            }

            if (skillScore.fluency >= 0) {
                vertexTexts.add(getString(StringRes.fluency));
                values.add(skillScore.fluency);
            }

            // Labels and values are appended in the same skill order, so label i always matches
            // value i.
            vertexTexts.add(getString(StringRes.grammar));
            vertexTexts.add(getString(StringRes.vocabulary));
            vertexTexts.add(getString(StringRes.reading));
            vertexTexts.add(getString(StringRes.listening));

            values.add(skillScore.grammar);
            values.add(skillScore.vocabulary);
            values.add(skillScore.reading);
            values.add(skillScore.listening);

            RadarSeries radarSeries = new RadarSeries(values);

            radarView.setVertexText(vertexTexts);
            radarView.addSeries(radarSeries);
            radarView.setRotationEnable(false);
            // The start angle depends on the vertex count. Four vertices rotate the web by π/4 (45
            // degrees), five start at 0, and six use a fixed angle.
            if (vertexTexts.size() == 4) {
                radarView.setStartAngle(Math.PI / 4);
            } else if (vertexTexts.size() == 5) {
                radarView.setStartAngle(0);
            } else if (vertexTexts.size() == 6) {
                radarView.setStartAngle(0.5215043606470332);
            }
        }
    }

    private void initViews() {
        actionBar = findViewById(IdRes.action_bar);
        scrollView = findViewById(IdRes.scrollView);
        detailContainer = findViewById(IdRes.pt_result_detail_container);
        levelTextView = findViewById(IdRes.level_tv);
        levelDescView = findViewById(IdRes.level_desc_tv);
        levelChartView = findViewById(IdRes.pt_result_level_chart);
        levelOverHighView = findViewById(IdRes.pt_result_level_over_high);
        oralDescriptionView = findViewById(IdRes.pt_result_oral_description);
        continueView = findViewById(IdRes.continue_tv);
        toeflView = findViewById(IdRes.toefl_tv);
        ieltsView = findViewById(IdRes.ielts_tv);
        cetView = findViewById(IdRes.cet_tv);
        exceedPercentageTextView = findViewById(IdRes.exceed_percentage_tv);
        exceedPercentageView = findViewById(IdRes.exceed_percentage_view);
        // These last three lookups go through contentView rather than the activity's findViewById.
        skillLayout = contentView.findViewById(IdRes.skill_layout);
        radarView = (PTResultRadarView) contentView.findViewById(IdRes.radarView);
        skillSummaryView = (TextView) contentView.findViewById(IdRes.skill_summary_tv);
    }

    /**
     * Each instance describes one skill row: a title string resource, an icon drawable resource
     * and a string-array resource holding one description per level.
     */
    private static class DynamicDescriptionModel {
        final int mTitleRes;
        final int mIconRes;
        final int mDescriptionArrayRes;

        DynamicDescriptionModel(int titleRes, int iconRes, int descriptionArrayRes) {
            mTitleRes = titleRes;
            mIconRes = iconRes;
            mDescriptionArrayRes = descriptionArrayRes;
        }
    }

    /**
     * The constructor inflates one cc_item_pt_result row without attaching it to the parent, so
     * the caller must add itemView itself.
     */
    private static class ResultItemHolder {
        final View itemView;
        final ImageView iconView;
        final TextView mTitleView;
        final TextView descriptionView;

        ResultItemHolder(Context context, ViewGroup parent) {
            itemView = LayoutInflater
                    .from(context)
                    .inflate(LayoutRes.cc_item_pt_result, parent, false);
            iconView = itemView.findViewById(IdRes.item_pt_result_icon);
            mTitleView = itemView.findViewById(IdRes.item_pt_result_title);
            descriptionView = itemView.findViewById(IdRes.item_pt_result_description);
        }

        /**
         * index is the 0-based level index from showDescriptions, and the row's description array
         * must have an entry at that index.
         */
        void bind(DynamicDescriptionModel model, int index) {
            mTitleView.setText(model.mTitleRes);
            iconView.setImageResource(model.mIconRes);
            String[] des = itemView.getContext().getResources().getStringArray(model.mDescriptionArrayRes);
            descriptionView.setText(des[index]);
        }
    }

    /**
     * This method does not start the activity itself. It opens a web page through WebNavigator and
     * then applies the level upgrade.
     */
    public static void start(final Context context, PTResultEntityModel resultEntityModel, final PTNextActionEntityModel ptNextActionModel) {
        // A result with a null id opens the latest-result URL; otherwise the URL is built from the
        // result's id.
        if (resultEntityModel.getId() == null) {
            ServiceLocator.getService(WebNavigator.class)
                    .open(context, UrlHelper.Links.Hybrid.CoreCourseUrls.getLatestPtResultUrl(), false);
        } else {
            ServiceLocator.getService(WebNavigator.class)
                    .open(context, UrlHelper.Links.Hybrid.CoreCourseUrls.getPtResultUrl(
                            resultEntityModel.getId()), false);
        }

        // cc逻辑，有级别提升保存状态
        handleLevelUpgrade(resultEntityModel);
    }

    private static void handleLevelUpgrade(PTResultEntityModel result) {
        // A result with an empty level description changes nothing and is not logged.
        if (TextUtils.isEmpty(result.getLevelDescription())) {
            return;
        }

        // cc逻辑，有级别提升保存状态
        if (result.getLevel() < UserProfile2.createDefaultPtLevel().getLevel()) {
            // A result below the level from createDefaultPtLevel is only logged. An equal or
            // higher one is stored: with a stored level of 3, a result of 2 logs, while 3 or 4
            // updates.
            CoreCourseLogger.logError(
                    PTResultActivity.class,
                    "only consider higher level, old[%d] new[%d]",
                    UserProfile2.createDefaultPtLevel().getLevel(), result.getLevel()
            );
        } else {
            // The new level is stored first, then a finishPt course event is dispatched, and then
            // a sync is triggered.
            UserProfile2.updatePtLevel(new UserProfile2.PtLevel(
                    result.getLevel(), result.getLevelName(), result.getLevelDescription()
            ));
            CCCourseEvent event = new CCCourseEvent();
            event.setCourseAction(CCCourseEvent.CCCourseAction.finishPt);
            EventBus.getEventPool()
                    .dispatch(event);
            DirtyBodyManager.getInstance().triggerSync();
        }
    }

    @Override
    protected void onDestroy() {
        // This removes the listener added in setupView, so the pool no longer holds a reference to
        // this destroyed activity.
        EventBus.getEventPool()
                .removeListener("event.ccptneedclose", ccCloseListener);
        super.onDestroy();
    }

    @Override
    public boolean callback(Task task) {
        if ("event.ccptneedclose".equals(task.getId())) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }
}
