/*
 * Renders a certificate-style result card after a level test. loadData2 reads the result codes and
 * scores from the intent and sets the analytics context. initView then fills the card from those
 * fields, where a result of 6 or 10 counts as a pass. A pass selects the green title, wave
 * background, orange avatar styling, level description and visible signature; any other value
 * gives the fail styling and a fail reason. The user's avatar, name and login id come from
 * UserProfile2, and the date is the current date. The next button returns RESULT_OK and closes the
 * screen, and initView ends by triggering a DirtyBodyManager sync.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager;
import com.liulishuo.lingodarwin.center.util.DateUtils;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.migrate.UserProfile2;
import com.liulishuo.overlord.corecourse.view.LevelTestPartResultView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.RoundImageView;

import kotlin.Pair;

public class LevelTestResultActivity extends BaseLMFragmentActivity {
    /**
     * Read from the "level" extra, with -1 as the default. It fills the subtitle and descriptions
     * and is also a 1-based index into the description array.
     */
    public int levelSeq;
    /**
     * Consulted only on a fail where part1Result is not 0.
     */
    private boolean isFailAtOr;

    /**
     * The float scores feed only the part result view; the integer part results go to analytics
     * and the fail-reason choice.
     */
    private float part1Score;
    private float part2Score;
    private int part1Result;
    private int part2Result;

    /**
     * Every pass check in initView tests for 6 or 10. Any other value, including the default -1,
     * takes the fail styling.
     */
    private int result;
    private RoundImageView certificateBg;
    private TextView titleText;
    private TextView subTitleText;
    private RoundImageView avatarView;
    private TextView nickNameText;
    private TextView idText;
    private TextView descText;
    private LevelTestPartResultView partResultView;
    private TextView dateText;
    private View ceoSignatureLayout;
    private Button nextBtn;
    private View avatarLayout;

    public void readIntentExtras() {

        Intent intent = getIntent();
        // Each missing extra falls back to -1, or to false for isFailAtOr.
        levelSeq = intent.getIntExtra("level", -1);
        result = intent.getIntExtra("part_result", -1);
        part1Result = intent.getIntExtra("part_1_result", -1);
        part2Result = intent.getIntExtra("part_2_result", -1);
        isFailAtOr = intent.getBooleanExtra("is_fail_at_or", false);

        part1Score = intent.getFloatExtra("part_1_score", -1);
        part2Score = intent.getFloatExtra("part_2_score", -1);

    }

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.activity_level_test_result;
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        readIntentExtras();
        initUmsContext("cc", "level_test_result",
                new Pair<>("level_index", Integer.toString(levelSeq)),
                new Pair<>("level_test_part1_score", Integer.toString(part1Result)),
                new Pair<>("level_test_part2_score", Integer.toString(part2Result)),
                new Pair<>("pass_level_test", Integer.toString(result)));
    }

    @Override
    protected void initView() {
        super.initView();

        certificateBg = (RoundImageView) findViewById(CourseResources.IdRes2.certificate_bg);

        titleText = (TextView) findViewById(CourseResources.IdRes2.title);
        String title;
        // The same pass test is repeated in several blocks below, so a new passing code has to be
        // added to each of them.
        if (result == 6 || result == 10) {// pass
            titleText.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_green));
            title = getString(CourseResources.StringRes2.level_test_result_title_passed);
            certificateBg.setImageResource(CourseResources.DrawableRes2.bg_wave);
        } else {
            titleText.setTextColor(getResources().getColor(CourseResources.ColorRes2.black_alpha_8A));
            title = getString(CourseResources.StringRes2.level_test_result_title_fail);
        }
        titleText.setText(title);

        subTitleText = (TextView) findViewById(CourseResources.IdRes2.sub_title);
        String subTitlePattern;
        if (result == 6 || result == 10) {// pass
            subTitleText.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_green));
            subTitlePattern = getString(CourseResources.StringRes2.level_test_result_sub_title_passed);
        } else {
            subTitleText.setTextColor(getResources().getColor(CourseResources.ColorRes2.black_alpha_8A));
            subTitlePattern = getString(CourseResources.StringRes2.level_test_result_sub_title_fail);
        }
        // The subtitle pattern takes the level number; for level 2 it is filled with 2.
        String subTitle = String.format(subTitlePattern, levelSeq);
        subTitleText.setText(subTitle);

        avatarLayout = findViewById(CourseResources.IdRes2.avatar_layout);
        avatarView = (RoundImageView) findViewById(CourseResources.IdRes2.avatar);
        ImageLoader.displayCropped(avatarView,
                UserProfile2.getUserAvatar()).attach();
        nickNameText = (TextView) findViewById(CourseResources.IdRes2.nick_name);
        idText = (TextView) findViewById(CourseResources.IdRes2.id);

        if (result == 6 || result == 10) {// pass
            avatarLayout.setBackgroundResource(CourseResources.DrawableRes2.level_test_result_avatar_orange_circle);
            nickNameText.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_orange));
            idText.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_orange));
        } else {
            avatarLayout.setBackgroundResource(CourseResources.DrawableRes2.level_test_result_avatar_black_circle);
            nickNameText.setTextColor(getResources().getColor(CourseResources.ColorRes2.black_alpha_8A));
            idText.setTextColor(getResources().getColor(CourseResources.ColorRes2.black_alpha_8A));
        }
        nickNameText.setText(UserProfile2.getUserName());
        // The login id is turned into a string before being placed into the id format.
        idText.setText(String.format(getString(CourseResources.StringRes2.level_test_result_id_format),
                Long.toString(UserProfile2.getLogin())));

        descText = (TextView) findViewById(CourseResources.IdRes2.desc);
        String[] resultDescStringArr = getResources().getStringArray(CourseResources.ArrayRes2.level_test_result_desc);
        String desc;
        if (result == 6 || result == 10) {
            descText.setTextColor(getResources().getColor(CourseResources.ColorRes2.black_alpha_8A));
            String descPattern = getString(CourseResources.StringRes2.level_test_result_desc_format);
            // Level 3 reads resultDescStringArr[2], so a pass needs levelSeq between 1 and the
            // array length.
            desc = String.format(descPattern, levelSeq, resultDescStringArr[levelSeq - 1]);
        } else {
            descText.setTextColor(getResources().getColor(CourseResources.ColorRes2.cc_orange));
            // Fail reasons are checked in order: a part1Result of 0 wins, then isFailAtOr, and
            // otherwise the speaking reason is shown.
            if (part1Result == 0) {
                String descPattern = getString(CourseResources.StringRes2.level_test_result_desc_fail_in_level_format);
                desc = String.format(descPattern, levelSeq);
            } else if (isFailAtOr) {
                desc = getString(CourseResources.StringRes2.level_test_result_desc_fail_in_or);
            } else {
                desc = getString(CourseResources.StringRes2.level_test_result_desc_fail_in_speaking);
            }
        }
        descText.setText(desc);

        partResultView = (LevelTestPartResultView) findViewById(CourseResources.IdRes2.level_test_part_result_view);
        partResultView.setData(part1Score, part2Score);

        dateText = (TextView) findViewById(CourseResources.IdRes2.date_tv);
        // The current device date at render time is stamped on the card.
        dateText.setText(DateUtils.formatNow("yyyy.MM.dd"));

        ceoSignatureLayout = findViewById(CourseResources.IdRes2.ceo_signature_layout);
        if (result == 6 || result == 10) {// pass
            ceoSignatureLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the signature's space, so the card layout is the same size for a
            // pass or a fail.
            ceoSignatureLayout.setVisibility(View.INVISIBLE);
        }

        nextBtn = (Button) findViewById(CourseResources.IdRes2.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK lets a caller that started this screen for a result continue its flow.
                setResult(RESULT_OK);
                finish();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });

        // A sync is triggered every time initView runs, after the card has been filled.
        DirtyBodyManager.getInstance().triggerSync();
    }
}
